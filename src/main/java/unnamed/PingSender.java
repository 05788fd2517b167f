package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class PingSender {

	private static final String[] STRINGS;

	// Decodes the string table.
	static {
		String[] decoded = new String[18];
		String encoded = "";
		int limit = 216;
		char chunkLength = '\u000f';
		int offset = -1;
		int count = 0;
		outer: while (true) {
			int start = offset + 1;
			String chunk = encoded.substring(start, start + chunkLength);
			int pass = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int length = chars.length;
				int index = 0;
				int decode;
				if (length <= 1) {
					decode = 1;
				} else {
					decode = 0;
				}
				while (true) {
					if (decode != 0) {
						int keyIndex = index;
						while (true) {
							char ch = chars[index];
							int key = keyIndex % 7;
							chars[index] = (char) ((key != 0
									? key != 1 ? key != 2 ? key != 3 ? key != 4 ? key != 5 ? 2 : 34 : 114 : 59 : 33 : 63 : 90)
									^ ch);
							keyIndex++;
							if (length != 0) {
								break;
							}
							index = length;
						}
						index = keyIndex;
						decode = 0;
						continue;
					}
					if (length <= index) {
						String value = new String(chars).intern();
						int next;
						if (pass != 0) {
							int nextCount = count + 1;
							decoded[count] = value;
							offset = start + chunkLength;
							if (offset < limit) {
								chunkLength = encoded.charAt(offset);
								count = nextCount;
								continue outer;
							}
							encoded = "";
							count = nextCount;
							limit = 17;
							chunkLength = '\b';
							next = -1;
						} else {
							int nextCount = count + 1;
							decoded[count] = value;
							next = start + chunkLength;
							if (next >= limit) {
								STRINGS = decoded;
								break outer;
							}
							chunkLength = encoded.charAt(next);
							count = nextCount;
						}
						start = next + 1;
						chunk = encoded.substring(start, start + chunkLength);
						pass = 0;
						break;
					}
					decode = 1;
				}
			}
		}
	}

	protected static String send(final Context context, final String url, final String pid, final String pkg) {
		if (context != null) {
			final Map<String, String> params = new ConcurrentHashMap<String, String>();
			params.put(STRINGS[9], pkg);
			params.put(STRINGS[13], pid);
			params.put(STRINGS[17], String.valueOf(PackageUtils2.getVersionCode(
					context, pkg, 1L)));
			params.put(STRINGS[16], String.valueOf(Build.VERSION.SDK_INT));

			final long[] installAndUpdateTimes = PackageUtils2
					.getInstallAndUpdateTimes(context, pkg);
			params.put(STRINGS[1], String.valueOf(installAndUpdateTimes[0]));
			params.put(STRINGS[7], String.valueOf(installAndUpdateTimes[1]));

			params.put(STRINGS[0], String.valueOf(DeviceInfo.getFlags(context)));
			params.put(STRINGS[14], DeviceInfo.getDeviceId(context));

			final String data = post(url, params);
			return data;
		} else {
			return null;
		}
	}

	private static String post(final String baseUri, final Map<String, String> params) {
		HttpURLConnection conn = null;
		DataOutputStream stream = null;
		try {
			final URL url = new URL(baseUri);
			conn = (HttpURLConnection) url.openConnection();
			HttpURLConnection.setFollowRedirects(true);
			conn.setInstanceFollowRedirects(false);
			conn.setRequestProperty(STRINGS[5], STRINGS[3]);
			conn.setRequestProperty(STRINGS[15], STRINGS[2]);
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod(STRINGS[6]);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.connect();
			stream = new DataOutputStream(conn.getOutputStream());
			final String encode = encodeParams(params);
			stream.writeBytes(encode);
			stream.flush();
			stream.close();

			final int responseCode = conn.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				final InputStream in = conn.getInputStream();
				final String response = StringUtils.readStream(in, 8192);
				return response;
			} else {
				Log.v(STRINGS[11], STRINGS[10] + responseCode);
			}
		} catch (final Throwable e) {
			Log.v(STRINGS[12], STRINGS[8] + e.getMessage());
		} finally {
			CloseUtils.closeQuietly(conn);
		}
		return null;
	}

	private static String encodeParams(final Map<String, String> params) {
		final StringBuilder stringBuilder = new StringBuilder(STRINGS[4]);
		if (params != null) {
			boolean first = true;
			final Iterator<Map.Entry<String, String>> itor = params.entrySet()
					.iterator();
			while (itor.hasNext() || BuildConfig.ENABLE_LOG_CONNECTOR) {
				final Map.Entry<String, String> entry = itor.next();

				if (first) {
					first = false;
					stringBuilder.append(entry.getKey());
					if (BuildConfig.ENABLE_LOG_CONNECTOR) {
						stringBuilder.append("").append(entry.getKey());
					}
				} else {
					stringBuilder.append("").append(entry.getKey());
				}

				stringBuilder.append("");
				final String v = entry.getValue() == null ? "" : Uri
						.encode(entry.getValue());
				stringBuilder.append(v);
				if (!itor.hasNext()) {
					break;
				}
			}
		}
		return stringBuilder.toString();
	}

}
