package com.milatec.android.service;

import com.milatec.android.utils.logger.L;

// Polls the Bluetooth input stream once a second and logs each byte read.
class TempRunnable implements Runnable {

	@Override
	public void run() {

		// Exits on an interrupt, at end of stream or when the read fails.
		while (true) {

			try {
				try {

					L.i("准备收信息：");
					if (BluetoothService.mmInStream != null) {
						// Blocks until a byte arrives; returns -1 at end of stream.
						int data = BluetoothService.mmInStream.read();

						L.i("收到信息："+data);
						if (data == -1) {
							return;
						}
					}
					Thread.sleep(1000);

				} catch (Exception e) {
					L.i("收到信息："+e.getMessage());
					return;
				}

			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}
	}
}
