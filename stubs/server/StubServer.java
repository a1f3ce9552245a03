// Stand-in for the app's web service, which can't be had here. It answers the addresses that the
// app posts to, on 127.0.0.1, over https on port 443 alone (key: stub-server.p12 beside it).
//   /mobapps/LoveMarrCtrl.asp          the seven control settings of settings.properties, joined by #
//   /mobapps/minsub2cy.asp             the full compatibility report, computed from the form fields
//   /mobapps/minsub2cyShort.asp        the short report
//   /mobapps/NAME.asp                  the page NAME.html beside it
// Any other path answers 404. Run it from the project's root: java stubs/server/StubServer.java
// The app's host names reach it through the hosts file beside it (jdk.net.hosts.file).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    static final Path DIR = Path.of("stubs/server");
    static final char[] KEY_PASSWORD = "stubserver".toCharArray();
    static final String[] SETTINGS = {"ads", "consult", "consultAfterReport", "level1", "level2", "level3", "level4"};
    static final Pattern PAGE = Pattern.compile("/mobapps/(\\w+)\\.asp");
    static final Properties settings = new Properties();

    public static void main(String[] args) throws Exception {
        try (Reader reader = Files.newBufferedReader(DIR.resolve("settings.properties"))) {
            settings.load(reader);
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(DIR.resolve("stub-server.p12"))) {
            keyStore.load(in, KEY_PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, KEY_PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", StubServer::handle);
        https.start();
        System.out.println("stub web service on 127.0.0.1:443");
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
        Matcher page = PAGE.matcher(path);
        String reply = null;
        if (path.equals("/mobapps/LoveMarrCtrl.asp")) {
            StringBuilder joined = new StringBuilder();
            for (String key : SETTINGS) {
                joined.append(joined.length() == 0 ? "" : "#").append(settings.getProperty(key).trim());
            }
            reply = joined.toString();
        } else if (path.equals("/mobapps/minsub2cy.asp")) {
            reply = report(form, true);
        } else if (path.equals("/mobapps/minsub2cyShort.asp")) {
            reply = report(form, false);
        } else if (page.matches() && Files.isRegularFile(DIR.resolve(page.group(1) + ".html"))) {
            reply = Files.readString(DIR.resolve(page.group(1) + ".html"));
        }
        byte[] body = (reply == null ? "Not found" : reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // The app's UrlEncodedFormEntity encodes in ISO-8859-1.
    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.ISO_8859_1));
            }
        }
        return form;
    }

    // Fields: User2 boy's name, User3 his date of birth (MMDDYYYY), User4 girl's name, User5 hers.
    static String report(Map<String, String> form, boolean full) {
        String boy = form.getOrDefault("User2", "").trim();
        String girl = form.getOrDefault("User4", "").trim();
        String boyDob = form.getOrDefault("User3", "");
        String girlDob = form.getOrDefault("User5", "");
        int boyName = nameNumber(boy);
        int girlName = nameNumber(girl);
        if (boyName == 0 || girlName == 0) {
            return "Message: Please write both names in letters (A to Z).";
        }
        int boyLife = reduce(digitSum(boyDob));
        int girlLife = reduce(digitSum(girlDob));
        // The closer the two numbers, the higher the percentage; the other pair fine-tunes it.
        int love = 10 * (9 - Math.abs(boyName - girlName)) + (boyLife + girlLife) % 10;
        int marriage = 10 * (9 - Math.abs(boyLife - girlLife)) + (boyName + girlName) % 10;

        StringBuilder html = new StringBuilder();
        html.append("<p><b>").append(escape(boy)).append("</b> and <b>").append(escape(girl)).append("</b></p>");
        if (full) {
            html.append(person(boy, boyDob, boyLife, boyName)).append(person(girl, girlDob, girlLife, girlName));
        }
        html.append("<p>Love compatibility: <b>").append(love).append("%</b><br/>");
        html.append("Marriage compatibility: <b>").append(marriage).append("%</b>");
        if (full) {
            html.append(" (").append(band(marriage)).append(")");
        }
        return html.append("</p>").toString();
    }

    static String person(String name, String dob, int lifePath, int nameNumber) {
        return "<p>" + escape(name) + ", born " + dob.replaceFirst("^(\\d\\d)(\\d\\d)(\\d{4})$", "$1/$2/$3")
                + ": life path number " + lifePath + ", name number " + nameNumber + "</p>";
    }

    // The marriage percentage's band, marked by the four levels of the settings.
    static String band(int marriage) {
        String[] names = {"Challenging", "Fair", "Good", "Very Good"};
        for (int level = 1; level <= 4; level++) {
            if (marriage < Integer.parseInt(settings.getProperty("level" + level).trim())) {
                return names[level - 1];
            }
        }
        return "Excellent";
    }

    // Letters are valued a=1 to i=9, then j=1 and so on; 0 when the name has no letter.
    static int nameNumber(String name) {
        int sum = 0;
        for (char c : name.toLowerCase(Locale.ROOT).toCharArray()) {
            if (c >= 'a' && c <= 'z') {
                sum += (c - 'a') % 9 + 1;
            }
        }
        return reduce(sum);
    }

    static int digitSum(String text) {
        int sum = 0;
        for (char c : text.toCharArray()) {
            if (Character.isDigit(c)) {
                sum += c - '0';
            }
        }
        return sum;
    }

    static int reduce(int number) {
        while (number > 9) {
            number = digitSum(String.valueOf(number));
        }
        return number;
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
