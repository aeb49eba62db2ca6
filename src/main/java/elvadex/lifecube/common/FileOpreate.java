/*
 * Builds fixed directory paths under external storage and provides helpers to read a stream into a
 * String, create, test, list and recursively delete files there, and append bytes to a file.
 * writeFile is the main write path: it checks the file with isFileExist, builds the directories
 * with createSdDirect when the file is missing, makes the file with createSDFile, then appends.
 * Errors are printed and reported through return values instead of being thrown.
 */
package elvadex.lifecube.common;

import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileOpreate
{
	/**
	 * java.io.File collapses the doubled slashes once this string is wrapped in a File.
	 */
	private String ELVADEX_ABSOLUTE_PATH = Environment.getExternalStorageDirectory() + "//elvadex.lifecube//";

	/**
	 * Each path keeps a trailing separator, so isFileExist, createSDFile and writeFile can append
	 * a file name to it directly.
	 */
	private String ELVADEX_PIC_PATH = ELVADEX_ABSOLUTE_PATH + "//alarm_picture//";	
	private String ELVADEX_CRASH_PATH = ELVADEX_ABSOLUTE_PATH + "//app_crash//";	
	private String ELVADEX_SCREEN_SHOT = ELVADEX_ABSOLUTE_PATH + "//screen_shot//";	

	public FileOpreate()
	{
		super();	
	}
	
	public String getPicPath()
	{
		return ELVADEX_PIC_PATH;
	}
	
	public String getCrashPath()
	{
		return ELVADEX_CRASH_PATH;
	}
	
	public String getShotPath()
	{
		return ELVADEX_SCREEN_SHOT;
	}	

	/**
	 * 获取流保存到String中
	 * @param in
	 * @return 返回文件读取的内容
	 */
	public String read(InputStream in)
	{
		// This stays empty unless reading reaches toByteArray. An IOException while reading
		// therefore gives an empty String, but one thrown by a later close still returns the
		// content.
		byte[] data = new byte[0];
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024]; //-- 记录缓存流的大小
			int len = -1;

			while ((len = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, len);
			}
			data = out.toByteArray();
			out.close();
			in.close();
		}
		catch (IOException exp)
		{
			System.out.println("-- Error: FileOpreate read IOException--");
			exp.printStackTrace();
		}
		return new String(data);
	}


	/**
	 * 在SD卡上创建文件
	 */
	private File createSDFile(String filepath, String filename)
	{
		File file = new File(filepath + filename);
		try
		{
			file.createNewFile(); //-- 已存在文件则什么也不做，不会新建文件
		}
		catch (IOException exp)
		{
			System.out.println("-- Error: Create file on SD fail:" + filename);
			exp.printStackTrace();
		}
		return file;
	}

	/**
	 * 在SD卡上创建目录
	 * 
	 * @return 返回目录
	 */
	private File createSdDirect(String filepath)
	{
		// The root is made before the subdirectory because mkdir creates only one level, and a
		// subdirectory under a missing root could not be created.
		File absolute = new File(this.ELVADEX_ABSOLUTE_PATH);
		if (!absolute.exists())
		{
			absolute.mkdir();
		}

		File file = new File(filepath);
		// The subdirectory is only attempted when external storage reports MEDIA_MOUNTED;
		// otherwise the File is returned without being created.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			file.getAbsolutePath();
			file.mkdir(); //-- 在SD卡上创建文件夹需要权限
		}
		return file;
	}

	/**
	 * 判断SD卡上的文件是否存在
	 */
	public boolean isFileExist(String filepath, String filename)
	{
		// filepath must end with a separator. exists() is also true when the name is a directory.
		File file = new File(filepath + filename);
		file.isFile();
		return file.exists();
	}

	/**
	 * 删除目录或文件
	 * @param file
	 */
	public void deleteDirectory(File file)
	{
		// A null or missing argument is ignored, and a plain file passed in directly is left in
		// place; only directory trees are deleted.
		if (file == null || !file.exists())
		{
			return;
		}

		if (file.isDirectory())
		{
			File[] s_file = file.listFiles();
			for (File f : s_file)
			{
				if (f.isFile())
				{
					f.delete();
				}
				else if (f.isDirectory())
				{
					deleteDirectory(f); //-- 递归
				}
			}
			file.delete(); //-- 删除目录自身
		}
		else
		{
			return;
		}
	}
	
	/**
	 * 返回文件夹下的第一个文件名
	 * @param file
	 * @return 文件名,不存在为null
	 */
	public String getDirectFile(File file)
	{
		String filename = null;
		if (file == null || !file.exists())
		{
			return filename;
		}

		if (file.isDirectory())
		{
			// listFiles gives no guaranteed order, so "first" means first returned, not first by
			// name. Subdirectories are skipped, not searched.
			File[] s_file = file.listFiles();
			for (File f : s_file)
			{
				if (f.isFile())
				{
					filename = f.getName();
					return filename; //如果有多个文件只返回第一个
				}
			}
		}
		else
		{
			return filename;
		}
		return filename;
	}	

	/**
	 * 将字节数组追加写入到文件中
	 */
	public boolean writeFile(String filepath, String fileName, byte[] bytes)
	{
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		File file = null;
		try
		{
			// -- 文件不存在则创建目录
			if (!this.isFileExist(filepath, fileName))
			{
				File tempf = this.createSdDirect(filepath); //-- 用于调试,看目录是否创建成功
				System.out.println("--目录是否创建成功:" + tempf.exists());
			}			

			file = createSDFile(filepath, fileName);
			fos = new FileOutputStream(file, true);  //-- true:不覆盖直接添加
			bos = new BufferedOutputStream(fos);
			bos.write(bytes);
			bos.flush();
		}
		catch (Exception exp)
		{
			System.out.println("--Error:FileOperate writeFile Exception--" + exp);
			return false;
		}
		finally
		{
			// Closing the buffered stream also closes fos. A failed close turns an otherwise
			// successful write into false.
			if (bos != null)
			{
				try
				{
					bos.close();
				}
				catch (IOException exp)
				{
					System.out.println("--Error:FileOperate writeFile IOException--" + exp);
					return false;
				}
			}
		}
		return true;
	}
}
