package com.dorbeza.lovemarriageluckcalculator;

// Shows the message, as HTML, that the report service answers instead of a report
// (MainActivity passes it in EXTRA_MESSAGE); the same screen as DispError under its own title.
public class ImpMessage extends DispError {
}
