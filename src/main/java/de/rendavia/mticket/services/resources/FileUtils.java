/*
 * Static helpers for resource files: making and removing directories around a file, walking a
 * directory tree, reading a stream into a string or a file, and computing SHA-1 digests. getSha1
 * and writeStreamToFile both feed bytes through a MessageDigest in 32 KB chunks and share
 * digestToString for the lowercase hex form. getPathForSha1 turns such a hex string into a blob
 * path. The methods that take a stream close it themselves, so callers cannot reuse it afterwards.
 */
package de.rendavia.mticket.services.resources;

import android.content.Context;

import de.rendavia.mticket.common.LogCat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;

public class FileUtils {
	private static final String TAG = "FileUtils";

	/**
	 * Private so the class is used only through its static methods.
	 */
	private FileUtils() {
	}

	/**
	 * The result of mkdirs is ignored; a file with no parent part gets no directory created.
	 */
	public static void createFileDirectories(final File targetFile) {
		final File targetPath = targetFile.getParentFile();
		if (targetPath != null) {
			targetPath.mkdirs();
		}
	}

	/**
	 * Delete a file and all parent directories, if needed
	 *
	 * @param file the file to be removed
	 * @return true if file was deleted successfully, false if deletion failed
	 */
	public static boolean deleteWithParents(final File file) {
		// File.delete fails on a non-empty directory, so the climb stops at the first parent that
		// still holds other entries; only the file's own result is returned.
		final boolean allDeleted = file.delete();
		if (allDeleted) {
			final File parent = file.getParentFile();
			if (parent != null) {
				deleteWithParents(parent);
			}
		}
		return allDeleted;
	}

	private static String digestToString(final byte[] digest) {
		final StringBuilder result = new StringBuilder();
		for (final byte b : digest) {
			// Adding 0x100 forces three hex digits so the leading one can be cut off, keeping a
			// zero pad: byte 0x0a gives 266, "10a", then "0a"; byte -1 masked to 255 gives 511,
			// "1ff", then "ff".
			result.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
		}
		return result.toString();
	}

	public static File getAbsoluteFile(final Context context, final File file) {
		if (!file.isAbsolute()) {
			// Only the last name element is kept, so a relative "a/b.txt" maps to b.txt directly
			// inside the app's files directory.
			return new File(context.getFilesDir().getAbsolutePath() + File.separatorChar + file.getName());
		}
		return file;
	}

	/**
	 * Recurses through subdirectories and adds only non-directory entries, as absolute files; a
	 * path that does not exist adds nothing.
	 */
	public static void getFileList(final File dir, final Collection<File> list) {
		try {
			if (dir.exists()) {
				if (dir.isDirectory()) {
					final File[] files = dir.listFiles();
					for (final File file : files) {
						getFileList(file, list);
					}
				} else {
					list.add(dir.getAbsoluteFile());
				}
			}
		} catch (final SecurityException e) {
			LogCat.stackTrace(TAG, "getFileList", e);
		}
	}

	public static String getPathForSha1(final String resourcePath, final String sha1) {
		// Capacity 7 covers two separators plus ".blob". For resourcePath "res" and sha1 "abcdef",
		// the result is "res/ab/cdef.blob". sha1 needs at least two characters.
		return new StringBuilder(resourcePath.length() + 7 + sha1.length()).
				append(resourcePath).append(File.separatorChar).
				append(sha1, 0, 2).append(File.separatorChar).append(sha1, 2, sha1.length()).
				append(".blob").toString();
	}

	/**
	 * Returns null on any failure after logging it; the stream it opens is closed in all cases.
	 */
	public static String getSha1(final File file) {
		InputStream inputStream = null;
		try {
			final MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
			inputStream = new FileInputStream(file);
			byte[] buffer = new byte[0x8000];
			for (int readLength; (readLength = inputStream.read(buffer)) != -1; ) {
				messageDigest.update(buffer, 0, readLength);
			}
			return digestToString(messageDigest.digest());
		} catch (final FileNotFoundException e) {
			LogCat.e(TAG, e.getMessage());
		} catch (final Exception e) {
			LogCat.stackTrace(TAG, "getSha1", e);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (final IOException e) {
					LogCat.e(TAG, e.getMessage());
				}
			}
		}
		return null;
	}

	public static String readToString(final InputStream inputStream) {
		StringBuilder b = new StringBuilder();
		final Reader in = new InputStreamReader(inputStream);
		final char[] buffer = new char[0x8000];
		try {
			// Reads until read returns no more characters; on an IOException the method returns
			// null, and the finally block closes the stream either way.
			for (int length; (length = in.read(buffer)) > 0; ) {
				b.append(buffer, 0, length);
			}
			return b.toString();
		} catch (final IOException e) {
			LogCat.stackTrace(TAG, "readToString", e);
			return null;
		} finally {
			try {
				inputStream.close();
			} catch (final IOException e) {
				LogCat.stackTrace(TAG, "readToString", e);
			}
		}
	}

	/**
	 * Returns the hex digest of the written bytes, or null when no digest was asked for or SHA1 is
	 * unavailable. IOExceptions propagate after both streams are closed.
	 */
	public static String writeStreamToFile(final InputStream inputStream, final File targetFile, final boolean shouldComputeSha1)
			throws IOException {
		MessageDigest md = null;
		if (shouldComputeSha1) {
			try {
				md = MessageDigest.getInstance("SHA1");
			} catch (final NoSuchAlgorithmException e) {
				LogCat.stackTrace(TAG, "writeStreamToFile", e);
				// Without a digest the file is still written, and the method then returns null.
				md = null;
			}
		}

		createFileDirectories(targetFile);

		FileOutputStream outputStream = null;

		try {
			outputStream = new FileOutputStream(targetFile);
			final byte[] buffer = new byte[0x8000];
			boolean finished = false;

			while (!finished) {
				final int readLength = inputStream.read(buffer);

				// A read of zero or -1 ends the copy.
				if (readLength > 0) {
					outputStream.write(buffer, 0, readLength);

					if (md != null) {
						md.update(buffer, 0, readLength);
					}
				} else {
					finished = true;
				}
			}

			if (md != null) {
				return digestToString(md.digest());
			}
			return null;
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (final IOException e) {
					LogCat.e(TAG, e.getMessage());
				}
			}

			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (final IOException e) {
					LogCat.e(TAG, e.getMessage());
				}
			}
		}
	}
}
