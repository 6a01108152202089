/*
 * Sends a print job to the printer controller that matches VConsts.hardware_type: types 1 and 4,
 * type 2, types 5 and 6, and type 10 each go to their own PrintService controller, while a null
 * job or any other type prints nothing.
 */
package com.milatec.android.service.print;

import android.os.RemoteException;

import com.milatec.android.consts.VConsts;

/**
 * desc    : 打印Task
 */

public class PrintTask {
    public static void executePrint(PrintDataBean data, String param) {
        if (data != null) {
            // 按硬件类型选择打印设备
            switch (VConsts.hardware_type) {
                case 1:
                case 4:
                    PrintService.HYDeviceController.getInstance().print(data);
                    break;
                case 2:
                    PrintService.HZDeviceController.getInstance().print(data);
                    break;
                case 5:
                case 6:
                    PrintService.ZTDeviceController.getInstance().print(data);
                    break;
                case 10:
                    try {
                        PrintService.SunMiDeviceController.printInfo(data);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }

    }


}
