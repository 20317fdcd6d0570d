/*
 * Builds a list of app entries for a LoadingDialog. startLoading runs ConfigLoadTask, whose
 * background step calls buildItems to fill items, and WaitLoadingRunnable later hands items to the
 * dialog. The config XML comes from a file cache that is valid for the current hour, or else from
 * the server. Each icon comes from a file cache kept for the current month, or else from a
 * download that is then cached. The cache directories hang off a static root that each constructor
 * sets, so the static helpers depend on an instance having been created first.
 */
package com.talmeno.ads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class MoreAppsLoader {

	/**
	 * Key used to name the cached config file; fetchXml caches under the same literal, so the two
	 * strings must match.
	 */
	private final String configKey = "morecfg";

	Activity activity;

	/**
	 * Filled on the background thread by buildItems and read on the UI thread by
	 * WaitLoadingRunnable once loading is false.
	 */
	List items = new ArrayList();

	/**
	 * Monitor that WaitLoadingRunnable waits on between its checks of loading, at most one second
	 * per wait.
	 */
	Object lock = new Object();

	LoadingDialog dialog;

	/**
	 * Set true by startLoading and false by ConfigLoadTask once buildItems returns or throws.
	 */
	boolean loading;

	private AdManager adManager;

	/** The app's private cache: other apps can write to shared storage, so the cache is not kept there. */
	private static File cacheRoot;

	/**
	 * Overwrites the shared static cacheRoot for every instance and shows the dialog immediately,
	 * so it must be called on the UI thread.
	 */
	public MoreAppsLoader(Activity activity, AdManager adManager) {
		this.activity = activity;
		this.adManager = adManager;
		cacheRoot = activity.getCacheDir();
		dialog = new LoadingDialog(activity);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * A drawable without an intrinsic size (-1) makes createBitmap throw, and a null drawable
	 * throws NullPointerException; both callers catch these.
	 */
	private static Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		final Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Returns null on any setup or parse failure instead of throwing; loadCachedXml treats null as
	 * a corrupt file and deletes it.
	 */
	private static Document parseXml(InputStream input) {
		Document doc = null;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			doc = db.parse(input);
		} catch (Exception e) {
		}
		return doc;
	}

	/**
	 * Looks for a file named encode(key)_encode(hour) whose decoded hour starts with the current
	 * yyyyMMddHH. For example, a file written at 14:05 is reused until 14:59 and deleted from
	 * 15:00 on. Matching files that are stale, unreadable or fail to parse are deleted, and files
	 * with other names are left alone. Returns the first good document, or null.
	 */
	private static Document loadCachedXml(String key) {
		Document doc = null;
		if (canReadExternal()) {
			File[] cachedXmls = cacheXmlDir().listFiles();
			for (int i = 0; i < cachedXmls.length; i++) {
				InputStream instream = null;
				File f = cachedXmls[i];
				try {
					String[] s = f.getName().split("_");
					if (s != null && s.length >= 2) {
						if (key.equalsIgnoreCase(new String(TextEncoder
								.decode(s[0])))) {
							String hour = new String(TextEncoder.decode(s[1]));
							SimpleDateFormat sdf1 = new SimpleDateFormat(
									"yyyyMMddHH");
							Date cur1 = new Date();
							String curHour = sdf1.format(cur1);
							if (hour.startsWith(curHour)) {
								instream = new BufferedInputStream(
										new FileInputStream(f));
								doc = parseXml(instream);
								if (doc != null) {
									return doc;
								} else {
									f.delete();
								}
							} else {
								f.delete();
							}
						}
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					f.delete();
				} catch (Exception e) {
					e.printStackTrace();
					f.delete();
				} finally {
					if (instream != null) {
						try {
							instream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return doc;
	}

	/**
	 * Check if a package is installed then return true if a version of the
	 * package is already installed
	 * 
	 * @param context
	 *            the activity context
	 * @param packageName
	 *            the package to check
	 * @return false if there is no install version of that package
	 **/
	private static boolean isPackageInstalled(Context context, String packageName) {
		final PackageManager packageManager = context.getPackageManager();
		try {
			packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Writes doc under encode(key)_encode(yyyyMMddHH), replacing a file of that exact name. A
	 * failed transform deletes the partial file and returns false. Files from earlier hours remain
	 * until loadCachedXml deletes them.
	 */
	private static boolean cacheXml(Document doc, String key) {
		if (!canWriteExternal()) {
			return false;
		}
		File cacheDir = cacheXmlDir();
		if (cacheDir != null) {
			String encodedKey = TextEncoder.encode(key.getBytes());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH");
			Date cur = new Date();
			String hour = sdf.format(cur);
			String encodedHour = TextEncoder.encode(hour.getBytes());
			String saveName = encodedKey + "_" + encodedHour;

			File f = new File(cacheDir, saveName);
			if (f.exists()) {
				f.delete();
			}
			try {
				f.createNewFile();
				Transformer tf = TransformerFactory.newInstance()
						.newTransformer();
				StreamResult result = new StreamResult(f);
				tf.transform(new DOMSource(doc), result);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				f.delete();
			}
		}
		return false;
	}

	/**
	 * Looks up an icon by URL, since downloadBitmap names each file with the encoded URL. During
	 * the scan, every file last modified in a different month is deleted whatever its name; for
	 * example, an icon saved on 31 March is dropped on 1 April. A match that fails to read or
	 * decode is deleted too.
	 */
	private static Bitmap loadCachedBitmap(String key) {
		Bitmap bmp = null;
		if (canReadExternal()) {
			File[] cachedImages = imageDir().listFiles();
			for (int i = 0; i < cachedImages.length; i++) {
				File f = cachedImages[i];
				Date modifiedDate = new Date(f.lastModified());
				Date cur = new Date();
				if (modifiedDate.getMonth() != cur.getMonth()) {
					f.delete();
					continue;
				}
				InputStream instream = null;
				try {
					if (key.equalsIgnoreCase(new String(TextEncoder.decode(f
							.getName())))) {
						instream = new BufferedInputStream(
								new FileInputStream(f));
						bmp = toBitmap(Drawable.createFromStream(instream,
								"link"));
						if (bmp != null) {
							return bmp;
						} else {
							f.delete();
						}
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					f.delete();
				} catch (Exception e) {
					e.printStackTrace();
					f.delete();
				} finally {
					if (instream != null) {
						try {
							instream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return bmp;
	}

	/**
	 * Downloads and parses the config, with the AppConstants values sent as query parameters, then
	 * caches it under the same morecfg key. A caching failure is only logged, while any network or
	 * parse error returns null.
	 */
	private static Document fetchXml() {
		try {
			DocumentBuilder db = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder();
			InputStream instream = new URL(ServerUrls.getBaseUrl() + "more.php?code="
					+ AppConstants.code + "&national=" + AppConstants.national
					+ "&pack=" + AppConstants.pack + "&devices="
					+ AppConstants.devices).openStream();
			if (instream != null) {
				Document doc;
				try {
					doc = db.parse(instream);
				} finally {
					instream.close();
				}
				try {
					cacheXml(doc, "morecfg");
				} catch (Exception e) {
					e.printStackTrace();
				}
				return doc;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Downloads and decodes the image. When storage is writable, it saves the image in imageDir
	 * under the encoded URL so that loadCachedBitmap finds it next time: PNG for .png URLs, JPEG
	 * at quality 100 otherwise. A failed save still returns the bitmap, and a failed download or
	 * decode returns null.
	 */
	private static Bitmap downloadBitmap(String url) {
		Bitmap bmp = null;
		try {
			InputStream instream = (InputStream) new URL(url).getContent();
			try {
				bmp = toBitmap(Drawable.createFromStream(instream, "link"));
			} finally {
				instream.close();
			}
			try {
				if (!canWriteExternal()) {
					return bmp;
				}
				File f = new File(imageDir(), TextEncoder.encode(url.getBytes()));
				if (!f.exists()) {
					f.createNewFile();
				} else {
					f.delete();
				}
				FileOutputStream out = new FileOutputStream(f);
				if (url.endsWith(".png")) {
					bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
				} else {
					bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
				}
				out.flush();
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bmp;
	}

	private static boolean canReadExternal() {
		File root = Environment.getExternalStorageDirectory();
		if (root.exists() && root.canRead()) {
			return true;
		}
		return false;
	}

	private static boolean canWriteExternal() {
		File root = Environment.getExternalStorageDirectory();
		if (root.exists() && root.canWrite()) {
			return true;
		}
		return false;
	}

	/**
	 * Creates the directory on first use; a failed mkdirs is not reported, and the File is
	 * returned either way.
	 */
	private static File cacheXmlDir() {
		String path = cacheRoot + "/dataadmob/gcfg/";
		File result = new File(path);
		if (!result.exists()) {
			result.mkdirs();
		}
		return result;
	}

	private static File imageDir() {
		String path = cacheRoot + "/dataadmob/gico/";
		File result = new File(path);
		if (!result.exists()) {
			result.mkdirs();
		}
		return result;
	}
	
	/**
	 * loading is raised before execute, so it is already true when the background step later
	 * clears it.
	 */
	public final void startLoading() {
		ConfigLoadTask task = new ConfigLoadTask(this);
		loading = true;
		task.execute(new String[0]);
	}

	/**
	 * Runs on ConfigLoadTask's background thread. For each item it reads name, package, icon and
	 * link, with desc optional. It prefixes the icon with shortcut_dir and adds a MoreAppItem with
	 * a 72x72 icon unless one of its packages is installed. A missing required tag throws
	 * NullPointerException, which ends the build with the items added so far.
	 */
	public final void buildItems(Context context) {
		Document doc = loadCachedXml(configKey);	
		if(doc == null) {
			doc = fetchXml();
		}
		if (doc != null) {
			doc.getDocumentElement().normalize();
			NodeList nodes = doc.getElementsByTagName("item");
			String directory = doc.getElementsByTagName("shortcut_dir").item(0).getTextContent();
			if (!directory.endsWith("/")) {
				directory += "/";
			}
			if (nodes.getLength() > 0) {
				for (int i = 0; i < nodes.getLength(); i++) {
					Node node = nodes.item(i);
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element elem = (Element)node;
						final String name = elem.getElementsByTagName("name").item(0).getTextContent();
						final String packageName = elem.getElementsByTagName("package").item(0).getTextContent();
						final String iconUrl = directory + elem.getElementsByTagName("icon").item(0).getTextContent();
						final String shortcutIntent = elem.getElementsByTagName("link").item(0).getTextContent();
						String desc = "";
						NodeList descNodes = elem.getElementsByTagName("desc");
						if (descNodes != null && descNodes.getLength() > 0) {
							desc = descNodes.item(0).getTextContent();
						}
						final String finalIntent; 
						// Every occurrence of the literal gensub=gvn is rewritten to carry
						// AppConstants.code; other links pass through unchanged.
						if (shortcutIntent.contains("gensub=gvn")) {
							finalIntent = shortcutIntent.replace("gensub=gvn", "gensub=" + AppConstants.code);
						} else {
							finalIntent = shortcutIntent;						
						}
						// package may list several names joined by ';'. For example, "a;b" is
						// skipped if either a or b is installed, and only a (s[0]) is stored on
						// the item.
						String[] s = packageName.split(";");
						if (s.length > 0) {
							boolean flag = false;
							for (int j = 0; j < s.length; j++) {
								flag = isPackageInstalled(context, s[j]);
								if (flag) {
									break;
								}
							}
							if (!flag) {
								try {
									Bitmap bitmap = loadCachedBitmap(iconUrl);
									if (bitmap == null) {
										bitmap = downloadBitmap(iconUrl);
									}
									if (bitmap != null) {
										bitmap = Bitmap.createScaledBitmap(bitmap, 72, 72, true);
										MoreAppItem gameItem = new
										MoreAppItem(name, s[0], finalIntent, iconUrl, desc, bitmap);
										items.add(gameItem);
									}
								} catch (IOException e) {
									// continue to next item
									e.printStackTrace();
								}
							}
						}
					}
				}
			}
		}
	}
}
