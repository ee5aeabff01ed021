/*
 * Shows a privacy policy screen whose title, link and body texts come from an XML file kept in app
 * storage, refreshed from the network when a connection is available. onCreate binds the views and
 * starts PolicyDownloadTask. The task checks connectivity and notes whether a stored copy exists,
 * downloads a new copy off the main thread and then parses whichever copy is stored into the
 * activity's text fields. Its final step fills the views through applyPolicyText, using bundled
 * string resources when parsed texts are missing.
 */
package com.ralverix.template;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tgif.girly.lock.screen.wallpaper.with.quotes.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class PrivacyPolicyActivity extends Activity
{
	public static final int DEFAULT_INDEX = 0;

	/**
	 * Used three ways: as the last part of the download URL, as the stored copy's name, and with
	 * ".part" appended for the in-progress download.
	 */
	public String fileName = "privacy_policy_online.xml";
	public RelativeLayout progressHolder;
	/**
	 * Written by parseSavedFile on the background thread and read in onPostExecute. Each stays
	 * null when its element is absent.
	 */
	public String titleText;
	public String bodyText;
	public String linkText;
	public TextView titleView;
	public TextView bodyView;
	public TextView linkView;

	public class PolicyDownloadTask extends AsyncTask<Void, Integer, String>
	{
		/**
		 * Taken before the download starts, so it records whether an earlier copy was present, not
		 * whether this run saved one.
		 */
		public boolean fileExisted = false;
		public boolean networkAvailable = false;
		public InputStream inputStream = null;
		public OutputStream outputStream = null;
		public HttpURLConnection connection = null;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			progressHolder.setVisibility(View.VISIBLE);

			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = null;
			if (connectivityManager != null)
			{
				activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			}
			// With no ConnectivityManager or no active network this is false, and doInBackground
			// only parses the stored copy.
			networkAvailable = (activeNetworkInfo != null && activeNetworkInfo.isConnected());

			fileExisted = isPolicyFileStored(PrivacyPolicyActivity.this);

			Log.v("PRIVACY_POLICY_TAG", "onPreExecute file exists: " + isPolicyFileStored(PrivacyPolicyActivity.this));
		}

		@Override
		public String doInBackground(Void... args)
		{
			Log.v("PRIVACY_POLICY_TAG", "doInBackground");
			// The download is written beside the stored copy and renamed to it (the path
			// isPolicyFileStored checks) only once complete, so a failed one keeps the old copy.
			String url_str = "https://content-host.example/content/app_keyboards/privacy_policy/" + fileName;

			if (networkAvailable)
			{
				try
				{
					URL url = new URL(url_str);
					connection = (HttpURLConnection) url.openConnection();

					connection.connect();

					// Server returned HTTP error code.
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
					{
						// This early return still runs the finally block, so the stored copy is
						// parsed. onPostExecute ignores the returned message.
						return "Server returned HTTP " + connection.getResponseCode()
								+ " " + connection.getResponseMessage();
					}

					inputStream = connection.getInputStream();
					outputStream = new FileOutputStream(getFilesDir() + "/" + fileName + ".part");

					// Copies in 4096-byte chunks; read returns -1 at end of stream, which ends the
					// loop.
					byte data[] = new byte[4096];
					int count;

					while ((count = inputStream.read(data)) != -1)
					{
						// On cancel the partial ".part" file is left unrenamed, so the stored copy
						// is unchanged.
						if (isCancelled())
						{
							inputStream.close();
							return null;
						}
						outputStream.write(data, 0, count);
					}
					outputStream.close();
					new File(getFilesDir(), fileName + ".part").renameTo(new File(getFilesDir(), fileName));
				}
				catch (MalformedURLException e1)
				{
					Log.v("PRIVACY_POLICY_TAG", "e1: " + e1.getMessage());
					e1.printStackTrace();
				}
				catch (IOException e2)
				{
					Log.v("PRIVACY_POLICY_TAG", "e2: " + e2.getMessage());
					e2.printStackTrace();
				}
				finally
				{
					Log.v("PRIVACY_POLICY_TAG", "finally close streams ");
					try
					{
						if (outputStream != null)
							outputStream.close();
						if (inputStream != null)
							inputStream.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}

					if (connection != null)
						connection.disconnect();

					// Parsing sits in finally so every outcome of the network branch, including an
					// HTTP error, an IOException or a cancel, still loads whatever copy is stored.
					parseSavedFile();
				}
			}
			else
			{
				parseSavedFile();
			}

			return null;
		}

		/**
		 * Does nothing when no stored copy exists, leaving all three texts null so onPostExecute
		 * falls back to the bundled strings.
		 */
		public final void parseSavedFile()
		{
			if (isPolicyFileStored(PrivacyPolicyActivity.this))
			{
				Log.v("PRIVACY_POLICY_TAG", "file exists, parse it ");
				FileInputStream input = null;
				try
				{
					input = new FileInputStream(getFilesDir() + "/" + fileName);
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					DocumentBuilder builder = factory.newDocumentBuilder();
					Document doc;

					doc = builder.parse(input);
					doc.getDocumentElement().normalize();
					// These are the document's own children, so only the top-level element matches
					// the check below. Each name is then searched anywhere beneath it.
					NodeList nodes = doc.getChildNodes();
					Log.v("PRIVACY_POLICY_TAG", "nodeList = " + nodes.getLength());

					for (int k = 0; k < nodes.getLength(); k++)
					{
						Node root = nodes.item(k);
						if (root.getNodeType() == Node.ELEMENT_NODE)
						{
							Element rootElement = (Element) root;
							titleText = getElementText("privacy_policy_tittle_text", rootElement);
							linkText = getElementText("privacy_policy_link_text", rootElement);
							bodyText = getElementText("privacy_policy_body_text", rootElement);
						}
					}
				}
				catch (FileNotFoundException ex)
				{
					Log.e("PRIVACY_POLICY_TAG", ex.getMessage());
				}
				catch (ParserConfigurationException ex)
				{
					Log.e("PRIVACY_POLICY_TAG", ex.getMessage());
				}
				catch (SAXException ex)
				{
					Log.e("PRIVACY_POLICY_TAG", ex.getMessage());
				}
				catch (IOException ex)
				{
					Log.e("PRIVACY_POLICY_TAG", ex.getMessage());
				}
				catch (IllegalArgumentException ex)
				{
					Log.e("PRIVACY_POLICY_TAG", ex.getMessage());
				}
				catch (NullPointerException ex)
				{
					// A missing or empty element leaves its text null, so the bundled texts are shown.
					Log.e("PRIVACY_POLICY_TAG", "missing element: " + ex.getMessage());
				}
				finally
				{
					try
					{
						if (input != null)
							input.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}

		@Override
		public void onPostExecute(String result)
		{
			super.onPostExecute(result);
			// All three texts must be non-null. If only the title parsed, the bundled set is used
			// for every view rather than mixing sources.
			if ((fileExisted || networkAvailable) && titleText != null && linkText != null && bodyText != null)
			{
				applyPolicyText(titleText, linkText, bodyText);
			}
			else
			{
				applyPolicyText(getString(R.string.privacy_policy_tittle_text),
						getString(R.string.privacy_policy_link_text), getString(R.string.privacy_policy_body_text));
			}
			progressHolder.setVisibility(View.GONE);
			Log.v("PRIVACY_POLICY_TAG", "onPostExecute file exists: " + isPolicyFileStored(PrivacyPolicyActivity.this));
		}

		/**
		 * Returns the value of the first child of the first element with this tag. For a
		 * privacy_policy_link_text element holding the text "See site" this gives "See site". An
		 * empty element has no first child, which throws NullPointerException. If the first child
		 * is an element, such as a b tag, its node value is null, which also leads to the
		 * fallback.
		 */
		public final String getElementText(String tag, Element rootElement)
		{
			return rootElement.getElementsByTagName(tag)
					.item(0).getChildNodes().item(0)
					.getNodeValue();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_policy);

		titleView = findViewById(R.id.pp_title_tv);
		bodyView = findViewById(R.id.pp_body_tv);
		linkView = findViewById(R.id.pp_link_tv);
		progressHolder = findViewById(R.id.progress_bar_holder);

		// Start download
		new PolicyDownloadTask().execute();
	}

	/**
	 * Runs on the main thread from onPostExecute. Any exception while setting text is printed and
	 * the views keep what was set up to that point.
	 */
	public final void applyPolicyText(String title, String link, String body)
	{
		try
		{
			// Replaced just below by the HTML-parsed version on both branches.
			titleView.setText(title);
			// FROM_HTML_MODE_COMPACT exists from API 24 (N). Older devices use the single-argument
			// fromHtml.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			{
				titleView.setText(Html.fromHtml(title, Html.FROM_HTML_MODE_COMPACT));
				linkView.setText(Html.fromHtml(link, Html.FROM_HTML_MODE_COMPACT));
				bodyView.setText(Html.fromHtml(body, Html.FROM_HTML_MODE_COMPACT));
			}
			else
			{
				//noinspection deprecation
				titleView.setText(Html.fromHtml(title));
				linkView.setText(Html.fromHtml(link));
				bodyView.setText(Html.fromHtml(body));
			}

			// Turns plain web addresses in the link and body into URL spans.
			Linkify.addLinks(linkView, Linkify.WEB_URLS);
			Linkify.addLinks(bodyView, Linkify.WEB_URLS);

			// The movement method is what makes those spans respond to taps.
			linkView.setMovementMethod(LinkMovementMethod.getInstance());
			bodyView.setMovementMethod(LinkMovementMethod.getInstance());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Static and given the activity so it can be called from the inner task. It only tests that
	 * the renamed file exists, not that it parses.
	 */
	public static boolean isPolicyFileStored(PrivacyPolicyActivity activity)
	{
		File file = new File(activity.getFilesDir(), activity.fileName);
		return file.exists();
	}
}
