/*
 * Forwards Printer calls to a remote IPrinter service obtained from the device manager's binder
 * for mType, returning the service's result, -102 for a null argument without calling the service,
 * and -1 when the call throws. A local mbForceClosed flag, set by close() and cleared by open(),
 * lets getStatus() report 242 without asking the service. Bitmaps are written to a file and handed
 * to the service as a path.
 */
package com.calsadex.sdk.device.impl;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.calsadex.sdk.device.aidl.IPrinter;
import com.calsadex.sdk.device.aidl.IPrinterListener;
import com.calsadex.sdk.device.printer.Printer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class PrinterImpl extends Printer {

	public IPrinter printerService = null;

	public PrinterImpl(DeviceManagerImpl manager) {
		String tag = "CPos" + PrinterImpl.class.getSimpleName();
		IBinder binder = manager.getDeviceBinderByType(mType);
		printerService = IPrinter.Stub.asInterface(binder);
	}

	@Override
	public int open()
	{
		try
		{
			// The flag is cleared before the call, so it stays cleared even when the remote open
			// fails.
			mbForceClosed = false;
			return printerService.open();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public int close() 
	{
		try 
		{
			mbForceClosed = true;
			return printerService.close();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return -1;
	}
	
	@Override
	public int print(byte[] data)
	{
		if(data == null)
		{
			return -102;
		}
		try
		{
			return printerService.printData(data);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return -1;	
	}


	@Override
	public int getStatus()
	{
		// While force-closed the service is not queried; if the query throws, 240 is returned
		// rather than -1.
		if(mbForceClosed)
		{
			return  242;
		}

		try
		{
			return printerService.queryStatus();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return 240;
	}

	@Override
	public int start(IPrinterListener onPrintResult)
	{
		try
		{
			return printerService.start(onPrintResult);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public int setConfig(Bundle config)
	{
		if(config == null)
		{
			return -102;
		}

		try
		{
			return printerService.setConfig2(config);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public int addStr(String str, int minSize, boolean isCenter)
	{
		if(str == null)
		{
			return -102;
		}

		try
		{
			// Text is encoded as GBK before sending, and an encoding failure is caught and gives
			// -1; isCenter becomes 1 or 0.
			return printerService.addStr(str.getBytes("gbk"), minSize, isCenter ? 1 : 0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public int addImg(byte[] imgData) {
		if(imgData == null)
		{
			return -102;
		}

		try
		{
			return printerService.addImg(imgData);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public int addFeedPaper(int unit, int nCount) {

		try
		{
			return printerService.addGoPaper(unit, nCount);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return -1;
	}
	
	@Override
	public int addCutPaper() {
		try
		{
			return printerService.addCutPaper();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return -1;
	}
	
	@Override
	public int addBarCode(String value) {
		if(value == null)
		{
			return -102;
		}

		try
		{
			return printerService.addBarCode(value);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public int addQrCode(String value)
	{
		if(value == null)
		{
			return -102;
		}

		try
		{
			return printerService.addQrCode(value);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public int addStr(String str, int minSize, boolean isCenter, int align) {
		if(str == null)
		{
			return -102;
		}

		try
		{
			// Alignment goes through setConfig2 first, then the text is added; only addStr's
			// result is returned.
			Bundle bundle = new Bundle();
			bundle.putInt("align", align);
			printerService.setConfig2(bundle);
			return printerService.addStr(str.getBytes("gbk"), minSize, isCenter ? 1 : 0);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return -1;
	}
	
	@Override
	public int addImg(Bitmap bm){
		if(bm == null)
		{
			return -102;
		}

		try
		{
			// The file sits in external storage and is overwritten on each call; the bitmap is
			// written into it as JPEG at quality 100.
			File file = new File(Environment.getExternalStorageDirectory(), ".print.bmp");
			if(!file.exists())
			{
				file.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(file);
			try
			{
				ByteArrayOutputStream bos=new ByteArrayOutputStream();
				Log.e("resizeImage", "resizeImage-->"+ bm.getWidth()+"--->"+bm.getHeight());
				bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				fos.write(bos.toByteArray());
			}
			finally
			{
				// Closing in finally releases the stream even if compression or writing throws.
				fos.close();
			}

			// the service reads the image from the file path
			return printerService.addImg(file.getPath().getBytes());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return -1;
	}
}
