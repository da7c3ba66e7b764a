// Stand-in for an obfuscated async HTTP library (com.b.a.a.ak, its name for RequestParams): the
// parts of a request; a(name, file, contentType) adds a file part (the file must exist).
package com.b.a.a;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

public class ak {

	final Map<String, File> files = new LinkedHashMap<String, File>();
	final Map<String, String> contentTypes = new LinkedHashMap<String, String>();

	public void a(String name, File file, String contentType) throws FileNotFoundException {
		if (file == null || !file.exists()) {
			throw new FileNotFoundException(String.valueOf(file));
		}
		files.put(name, file);
		contentTypes.put(name, contentType);
	}

}
