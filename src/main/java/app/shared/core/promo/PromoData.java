/*
 * Fetches the promo XML over HTTP and copies it into public fields: a flag for the featured app,
 * that app's image, title and link, and four parallel arrays for the listed apps. load() blocks on
 * the network, so it cannot run on Android's main thread, and the fields stay null or 0 until it
 * gets that far. Each value is read by getElementText as the text of the first matching element.
 */
package app.shared.core.promo;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The promo list PromoWall shows: the featured app and the listed apps, read by load() from the
 * promo document on the content host.
 */
public class PromoData
{
    public static final String PROMO_URL = "https://content-host.example/content/app_keyboards/promo/promo_apps.xml";

    public Context context;
    public int showOneApp;
    public String oneAppImageUrl;
    public String oneAppTitle;
    public String oneAppLink;
    public String[] appNames;
    public String[] appIcons;
    public String[] appTexts;
    public String[] appLinks;

    public PromoData(Context context)
    {
        this.context = context;
    }

    /**
     * Downloads and parses the promo document. Any failure (HTTP error, I/O, parse) is thrown and
     * the fields keep what was read so far.
     */
    public void load() throws Exception
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(PROMO_URL).openConnection();
        try
        {
            connection.connect();
            // Any status but 200 ends the load before a body is parsed, with the code and message
            // in the exception.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
            {
                throw new IOException("Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage());
            }

            Document doc;
            try (InputStream input = connection.getInputStream())
            {
                DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                doc = builder.parse(input);
            }
            // normalize merges adjacent text nodes, so the first child getElementText reads holds
            // the whole text and not just a piece of it.
            doc.getDocumentElement().normalize();
            Element root = doc.getDocumentElement();

            // Trimmed first because whitespace around the number, as in " 1 ", would make parseInt
            // throw; trimmed it gives 1.
            this.showOneApp = Integer.parseInt(getElementText("show_one_app", root).trim());
            // Only the first one_app element is used, and its image, title and link are looked up
            // inside it.
            Element oneApp = (Element) root.getElementsByTagName("one_app").item(0);
            this.oneAppImageUrl = getElementText("image", oneApp);
            this.oneAppTitle = getElementText("title", oneApp);
            this.oneAppLink = getElementText("link", oneApp);

            NodeList apps = root.getElementsByTagName("app");
            String[] names = new String[apps.getLength()];
            String[] icons = new String[apps.getLength()];
            String[] texts = new String[apps.getLength()];
            String[] links = new String[apps.getLength()];
            // Index k is the same app in all four arrays, so a row's name, icon, text and link
            // stay together; with no app elements the arrays are empty and the list has no rows.
            for (int k = 0; k < apps.getLength(); k++)
            {
                Element app = (Element) apps.item(k);
                names[k] = getElementText("name", app);
                icons[k] = getElementText("icon", app);
                texts[k] = getElementText("text", app);
                links[k] = getElementText("link", app);
            }
            // The arrays reach the fields only after every app is read, so a failure midway leaves
            // the previous listed apps in place.
            this.appNames = names;
            this.appIcons = icons;
            this.appTexts = texts;
            this.appLinks = links;
        }
        finally
        {
            // Runs on success and on every exception.
            connection.disconnect();
        }
    }

    /**
     * Returns the value of the first child node of the first element with this tag.
     */
    public static String getElementText(String tag, Element element)
    {
        // For <title>Keyboard</title> the first child is the text node "Keyboard", which is
        // returned; the tag must be present and hold text, otherwise a null in the chain throws
        // and load() passes the exception on.
        return element.getElementsByTagName(tag)
                .item(0).getChildNodes().item(0)
                .getNodeValue();
    }
}
