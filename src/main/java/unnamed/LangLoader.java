package unnamed;

import java.io.InputStream;
import java.util.Vector;

/**
 * Reads a UTF-8 text resource as one string a line. Empty lines stay as empty strings, so a line's
 * index never shifts; a final line break adds no extra line.
 */
public final class LangLoader {
	public String[] load(String path) {
		Vector lines = new Vector();
		try {
			InputStream in = getClass().getResourceAsStream(path);
			byte[] data = new byte[4096];
			int size = 0;
			int n;
			while ((n = in.read(data, size, data.length - size)) != -1) {
				size += n;
				if (size == data.length) {
					byte[] bigger = new byte[data.length * 2];
					System.arraycopy(data, 0, bigger, 0, size);
					data = bigger;
				}
			}
			in.close();
			String text = new String(data, 0, size, "UTF-8");
			int start = 0;
			while (start < text.length()) {
				int end = text.indexOf('\n', start);
				if (end == -1) {
					end = text.length();
				}
				lines.addElement(text.substring(start, end));
				start = end + 1;
			}
		} catch (Exception e) {
			System.out.println("LangLoader: cannot read " + path);
			e.printStackTrace();
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}
}
