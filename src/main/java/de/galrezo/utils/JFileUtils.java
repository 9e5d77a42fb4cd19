package de.galrezo.utils;

import java.io.File;
import java.util.regex.Pattern;

/**
 * Static helpers for building, splitting and searching file paths.
 */
public class JFileUtils
{
	/**
	 * Joins the parts with the platform's file separator.
	 */
	public static String buildPath(String... parts)
	{
		return String.join(File.separator, parts);
	}
	
	/**
	 * Returns the path's name segments in order; the last one is the file's own name.
	 */
	public static String[] splitPath(File path)
	{
		// The separator is quoted because on Windows "\" is a regex escape. A leading separator
		// gives an empty first segment: "/tmp/x" splits to {"", "tmp", "x"}.
		return path.getPath().split(Pattern.quote(File.separator));
	}
	
	/**
	 * Finds the file whose name equals name ignoring case, looking into subfolders only when
	 * recursive is set. Where there is none, the file of that name in folder is returned.
	 */
	public static File findFile(File folder, String name, boolean recursive)
	{
		// listFiles returns null for a missing folder or a plain file, and the fallback below is
		// then returned.
		File list[] = folder.listFiles();
		if(list != null)
		{
			for(File f : list)
			{
				// The first match in listFiles order wins, and that order is not fixed.
				if(f.getName().equalsIgnoreCase(name))
					return f;
				if(recursive && f.isDirectory())
				{
					// A miss never returns null but a file that does not exist, so exists() tells
					// a hit from a miss.
					File found = findFile(f, name, true);
					if(found.exists())
						return found;
				}
			}
		}
		return new File(folder, name);
	}
	
	/**
	 * Deletes everything inside the folder, subfolders included; the folder itself stays.
	 */
	public static void deleteFolderContents(File folder)
	{
		File list[] = folder.listFiles();
		if(list != null)
		{
			for(File f : list)
			{
				// A folder is emptied first because delete fails on a non-empty one. A failed
				// delete is not reported.
				if(f.isDirectory())
					deleteFolderContents(f);
				f.delete();
			}
		}
	}
}
