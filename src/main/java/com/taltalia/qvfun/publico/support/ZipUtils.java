/*
 * Zips a file or directory tree into destPath, naming entries relative to the source's parent so
 * that the source's own name leads every path. For example, a source directory logs holding a.txt
 * yields the entry logs/a.txt.
 */
package com.taltalia.qvfun.publico.support;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 对文件和文件夹进行压缩成zip格式压缩文件并保存在destPath路径下，包含路径
 *
 */
public class ZipUtils {

	// 压缩
	public static String zip(String sourcePath, String destPath) throws Exception {
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(destPath));
		File file = new File(sourcePath);
		String baseDir = file.getParent() + File.separator;
		addToZip(baseDir, file.getName(), zos);
		// finish writes the zip's central directory before the stream is closed.
		zos.finish();
		zos.close();
		return destPath;
	}

	/**
	 * sourcePath here is the path relative to baseDir and becomes the entry name; directories
	 * recurse depth-first in the order that list returns.
	 */
	private static void addToZip(String baseDir, String sourcePath, ZipOutputStream zos) throws Exception {
		if (zos == null) {
			return;
		}

		File sourceFile = new File(baseDir + sourcePath);

		// 判断是否为文件
		if (sourceFile.isFile()) {
			ZipEntry zipEntry = new ZipEntry(sourcePath);
			FileInputStream fis = new FileInputStream(sourceFile);
			zos.putNextEntry(zipEntry);

			byte[] buf = new byte[4096];
			int len;
			while ((len = fis.read(buf)) != -1) {
				zos.write(buf, 0, len);
			}
			fis.close();
			zos.closeEntry();

		} else {
			String sourceFileList[] = sourceFile.list();
			// 如果空文件夹，那么把文件夹路径写进zip，否则会导致这个空资料夹没有被压缩进压缩文件内
			if (sourceFileList.length <= 0) {
				ZipEntry zipEntry = new ZipEntry(sourcePath + File.separator);
				zos.putNextEntry(zipEntry);
				zos.closeEntry();
			}

			// 如果是文件夹，就循环递归添加到压缩文件中
			for (int i = 0; i < sourceFileList.length; i++) {
				// 递归子文件或目录
				addToZip(baseDir, sourcePath + File.separator + sourceFileList[i], zos);
			}
		}
	}
}
