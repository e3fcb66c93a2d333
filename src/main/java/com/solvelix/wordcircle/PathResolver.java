package com.solvelix.wordcircle;

/**
 * Turns an engine-relative path into a {@code monkey://data/} URI.
 *
 * Paths that already carry a scheme (a {@code ":/"} followed directly by the first {@code "/"}) and paths starting
 * with {@code "./"} or {@code "/"} are returned unchanged.
 */
class PathResolver
{
	public static String resolvePath(String path)
	{
		// A scheme such as "xxx://" is present when the first "/" directly follows ":".
		int schemeIdx = path.indexOf(":/", 0);
		if ((schemeIdx != -1) && (path.indexOf("/", 0) == (schemeIdx + 1)))
		{
			return path;
		}

		// Leave explicit-relative and absolute paths alone.
		if (path.startsWith("./") || path.startsWith("/"))
		{
			return path;
		}
		return "monkey://data/" + path;
	}
}
