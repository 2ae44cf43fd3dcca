// Stand-in for the app's server (test support, not app code): the files the stand-in serves, made at run time
// (solid-colour PNG/JPEG images, a short sine-wave MP3, MP4 bytes, a small APK zip), and a small multipart/form-data parser.
package stubserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFormat;

import de.sciss.jump3r.lowlevel.LameEncoder;

final class Media {

	private Media() {
	}

	/** A part of a multipart body: a text field (filename null) or a file. */
	static final class Part {
		String name, filename, contentType;
		byte[] data;

		String text() {
			return new String(data, StandardCharsets.UTF_8);
		}
	}

	/** Image of one colour taken from the name; PNG for "*.png", JPEG otherwise. */
	static byte[] image(String name) throws IOException {
		boolean square = name.startsWith("avatar") || name.startsWith("app") || name.startsWith("teacher") || name.matches("\\d+\\.jpg");
		int w = square ? 120 : 320, h = square ? 120 : 200;
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		int hash = name.hashCode();
		Color c = Color.getHSBColor((hash & 0xffff) / 65536f, 0.45f, 0.85f);
		int rgb = c.getRGB();
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, name.endsWith(".png") ? "png" : "jpg", out);
		return out.toByteArray();
	}

	/** MP3 of a sine tone (440 Hz, mono 22050 Hz), encoded with jump3r. */
	static byte[] mp3(int seconds) {
		float rate = 22050f;
		AudioFormat fmt = new AudioFormat(rate, 16, 1, true, false);
		LameEncoder enc = new LameEncoder(fmt, 64, LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
		int samples = (int) rate * Math.max(1, seconds);
		byte[] pcm = new byte[samples * 2];
		for (int i = 0; i < samples; i++) {
			short v = (short) (Math.sin(2 * Math.PI * 440 * i / rate) * 8000);
			pcm[2 * i] = (byte) v;
			pcm[2 * i + 1] = (byte) (v >> 8);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[enc.getMP3BufferSize()];
		int chunk = enc.getPCMBufferSize();
		for (int off = 0; off < pcm.length; off += chunk) {
			int n = enc.encodeBuffer(pcm, off, Math.min(chunk, pcm.length - off), buf);
			out.write(buf, 0, n);
		}
		int n = enc.encodeFinish(buf);
		out.write(buf, 0, n);
		enc.close();
		return out.toByteArray();
	}

	/** MP4 container bytes: an ftyp box and an mdat box (no playable track). */
	static byte[] mp4(String name) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] ftyp = { 0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1' };
		out.write(ftyp, 0, ftyp.length);
		int size = 64 * 1024;
		byte[] mdat = new byte[size];
		mdat[2] = (byte) (size >> 8);
		mdat[3] = (byte) size;
		mdat[4] = 'm';
		mdat[5] = 'd';
		mdat[6] = 'a';
		mdat[7] = 't';
		byte[] tag = name.getBytes(StandardCharsets.UTF_8);
		System.arraycopy(tag, 0, mdat, 8, Math.min(tag.length, size - 8));
		out.write(mdat, 0, size);
		return out.toByteArray();
	}

	/** A small zip laid out like an APK. */
	static byte[] apk(String name) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
			zip.write(("<manifest package=\"example." + name.replaceAll("[^A-Za-z0-9]", "") + "\"/>").getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
			zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
			zip.write("Manifest-Version: 1.0\r\n".getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
			zip.putNextEntry(new ZipEntry("classes.dex"));
			zip.write(new byte[112]);
			zip.closeEntry();
		}
		return out.toByteArray();
	}

	/** Splits a multipart/form-data body on the boundary named in the Content-Type header. */
	static Map<String, Part> multipart(byte[] body, String contentType) {
		Map<String, Part> parts = new LinkedHashMap<String, Part>();
		String b = null;
		for (String p : contentType.split(";")) {
			p = p.trim();
			if (p.startsWith("boundary="))
				b = p.substring(9).replace("\"", "");
		}
		if (b == null)
			return parts;
		byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
				break;
			start += 2; // CRLF
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, delim, start);
			if (headEnd < 0 || next < 0)
				break;
			Part part = new Part();
			for (String line : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
				String lower = line.toLowerCase();
				if (lower.startsWith("content-disposition:")) {
					part.name = attr(line, "name");
					part.filename = attr(line, "filename");
				} else if (lower.startsWith("content-type:")) {
					part.contentType = line.substring(13).trim();
				}
			}
			int dataEnd = next - 2; // CRLF before the delimiter
			part.data = new byte[Math.max(0, dataEnd - (headEnd + 4))];
			System.arraycopy(body, headEnd + 4, part.data, 0, part.data.length);
			if (part.name != null)
				parts.put(part.name, part);
			pos = next;
		}
		return parts;
	}

	private static String attr(String header, String key) {
		for (String p : header.split(";")) {
			p = p.trim();
			if (p.startsWith(key + "=")) {
				String v = p.substring(key.length() + 1);
				return v.startsWith("\"") ? v.substring(1, v.length() - 1) : v;
			}
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] pat, int from) {
		outer: for (int i = from; i <= data.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++)
				if (data[i + j] != pat[j])
					continue outer;
			return i;
		}
		return -1;
	}
}
