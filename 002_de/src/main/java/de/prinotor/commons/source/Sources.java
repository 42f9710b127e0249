/*
 * Exposes reusable functions that take any object, convert it with toString, and turn it into an
 * input stream, a Path or a file's bytes, from the file system or the classpath. Each pipeline
 * starts with wrap and adds steps with thenChecked. chain combines alternative pipelines in the
 * order listed: path, then file, then classpath.
 */
package de.prinotor.commons.source;

import de.prinotor.commons.functional.CheckedFunction;
import de.prinotor.commons.processing.AutoProcessor;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;

import static de.prinotor.commons.functional.CheckedFunction.chain;
import static de.prinotor.commons.functional.CheckedFunction.wrap;

@AutoProcessor
public enum Sources {
	;
	
	public static final CheckedFunction<Object, InputStream> streamFromPath
	= wrap(Objects::toString)
	.thenChecked(Paths::get)
	.thenChecked(Files::newInputStream);
	
	public static final CheckedFunction<Object, FileInputStream> fileStream
	= wrap(Objects::toString)
			.thenChecked(File::new)
			.thenChecked(FileInputStream::new);
	
	public static final CheckedFunction<Object, InputStream> classResource
	= wrap(Objects::toString)
	.thenChecked(Sources.class::getResourceAsStream)
	.thenChecked(Objects::requireNonNull);
	
	public static final CheckedFunction<Object, InputStream> contextResource
	= wrap(Objects::toString)
	.thenChecked(s -> Thread.currentThread().getContextClassLoader().getResourceAsStream(s))
	.thenChecked(Objects::requireNonNull);
	
	public static final CheckedFunction<Object, InputStream> classpathResource
	= chain(classResource, contextResource);
	
	public static final CheckedFunction<Object, InputStream> anyStream
	= chain(streamFromPath, fileStream, classpathResource);
	
	public static final CheckedFunction<Object, Path> stringPath
	= wrap(Objects::toString)
	.thenChecked(Paths::get);
	
	public static final CheckedFunction<Object, Path> filePath
	= wrap(Objects::toString)
	.thenChecked(File::new)
	.thenChecked(File::toPath);
	
	public static final CheckedFunction<Object, Path> urlPath
	= wrap(Objects::toString)
	.thenChecked(s -> Thread.currentThread().getContextClassLoader().getResource(s))
	.thenChecked(URL::toURI)
	.thenChecked(Paths::get);
	
	public static final CheckedFunction<Object, Path> anyPath
	= chain(stringPath, filePath, urlPath);
	
	public static final CheckedFunction<Object, byte[]> fileBytes
	= chain(stringPath.thenChecked(Files::readAllBytes),
			filePath.thenChecked(Files::readAllBytes),
			urlPath.thenChecked(Files::readAllBytes));
}
