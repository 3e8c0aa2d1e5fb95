/*
 * Stores Serializable objects in app-private files by name through Java serialization, reads them
 * back, deletes them, and copies files or streams. Failures are logged and reported as false or
 * null instead of being thrown. The exception is copy, which lets read and write exceptions
 * propagate.
 */
package com.ralneren.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class FileUtils {

	/**
	 * 保存对象
	 */
	public static boolean saveObject(Context context, Serializable ser, String file) {
		// Returns true only after writeObject and flush both finish. MODE_PRIVATE replaces any
		// earlier content of the file. The object stream is closed before the file stream, and
		// each close swallows its own failure, including the null case when opening failed.
		boolean isSuccess = false;
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			fos = context.openFileOutput(file, Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(ser);
			oos.flush();
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				oos.close();
			} catch (Exception e) {
			}
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
		return isSuccess;
	}

	/**
	 * 读取对象
	 */
	public static Serializable readObject(Context context, String file) {
		// Returns null silently when the file does not exist, and also returns null when reading
		// fails. An InvalidClassException, as when the stored class has changed incompatibly, also
		// deletes the file, so later reads find nothing instead of failing again.
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = context.openFileInput(file);
			ois = new ObjectInputStream(fis);
			return (Serializable) ois.readObject();
		} catch (FileNotFoundException e) {

		} catch (Exception e) {
			e.printStackTrace();
			//反序列化失败 - 删除缓存文件
			if(e instanceof InvalidClassException){
				File data = context.getFileStreamPath(file);
				data.delete();
			}
		} finally {
			try {
				ois.close();
			} catch (Exception e) {
			}
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
		return null;
	}
	
	
	public static void delete(Context context, String file){
		File data = context.getFileStreamPath(file);
		data.delete();
	}
    
    public static boolean copyFile(String oldPath, String newPath) {
        // Returns false when the source does not exist or any exception occurs. The target path is
        // created or overwritten. Nested finally blocks close the input stream even if closing the
        // output fails.
        boolean isok = true;
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) {//文件存在时
                InputStream inStream = new FileInputStream(oldPath);//读入原文件
                FileOutputStream fs = null;
                try {
                    fs = new FileOutputStream(newPath);
                    byte[] buffer = new byte[1024];
                    while ( (byteread = inStream.read(buffer)) != -1) {
                        bytesum += byteread;//字节数文件大小
                        fs.write(buffer, 0, byteread);
                    }
                    fs.flush();
                } finally {
                    try {
                        if (fs != null) fs.close();
                    } finally {
                        inStream.close();
                    }
                }
            }
            else isok = false;
        } catch (Exception e) {
            e.printStackTrace();
            isok = false;
        }
        return isok;
    }

	/**
	 * Copies in 4096-byte chunks until end of stream, then closes both streams, so callers must
	 * not use them afterwards.
	 */
	public static void copy(InputStream src, OutputStream dest) throws Exception{
		byte[] buffer = new byte[4096];
		int ins ;
		while((ins = src.read(buffer)) != -1) {
			dest.write(buffer, 0, ins);
		}
		src.close();
		dest.flush();
		dest.close();
	}

}
