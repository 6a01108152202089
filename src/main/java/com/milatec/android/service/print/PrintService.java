package com.milatec.android.service.print;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import android_serialport_api.SerialPort;

import com.sunmi.peripheral.printer.InnerPrinterCallback;
import com.sunmi.peripheral.printer.InnerPrinterException;
import com.sunmi.peripheral.printer.InnerPrinterManager;
import com.sunmi.peripheral.printer.InnerResultCallbcak;
import com.sunmi.peripheral.printer.SunmiPrinterService;
import com.calsadex.sdk.device.aidl.IPrinterListener;
import com.calsadex.sdk.device.printer.Printer;
import com.milatec.android.bean.ApplicationContext;
import com.milatec.android.consts.Software;
import com.milatec.android.consts.VConsts;
import com.milatec.android.net.socket.SocketController;
import com.milatec.android.tasks.BasicTask;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.db.DbUtils;
import com.milatec.android.utils.print.IBoxPrinter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PrintService {



    public static PrintService instance = new PrintService();

    public static PrintService getInstance() {

        return instance;
    }

    /**
     * The job is wrapped and handed to PrintTask with the order code. This method does not print
     * directly.
     */
    public void printBill(ArrayList<String> infos, int AddSpace, MyPause myPause, int printType, String orderCode, String orderTime, int payType) {

        PrintDataBean dataBean = new PrintDataBean(infos, AddSpace, myPause, printType, orderCode, orderTime, payType);
        PrintTask.executePrint(dataBean, orderCode);


    }

    public void printBill(ArrayList<String> infos, int AddSpace, int printType, String orderCode, String orderTime, int payType) {
        printBill(infos, AddSpace, null, printType, orderCode, orderTime, payType);
    }

    /**
     * AddSpace defaults to 1, the same value as HYDeviceController.ADD_ROW_ON_TOP_AND_BOTTOM.
     */
    public void printBill(ArrayList<String> infos, int printType, String orderCode, String orderTime, int payType) {
        printBill(infos, 1, null, printType, orderCode, orderTime, payType);
    }


    public static class SunMiDeviceController {

        public static Handler handler;

        public static Handler getHandler() {
            return handler;
        }

        public static InnerPrinterCallback callback;

        public static InnerPrinterCallback getCallback() {
            return callback;
        }

        public static byte[][] commands = new byte[][]{
                {0x1B, 0x45, 0x01},
                {0x1B, 0x45, 0x00},
        };

        public static byte[][] getCommands() {
            return commands;
        }

        /**
         * The static handler field is assigned only in printInfo, not here.
         */
        public SunMiDeviceController() {
            new Handler(Looper.getMainLooper());
        }

        public static SunMiDeviceController instance = new SunMiDeviceController();

        public static SunMiDeviceController getInstance() {
            return instance;
        }

        /**
         * Printing happens inside onConnected after bindService, not in this method. Returns
         * without printing or reporting when there is no application context. The main-looper
         * handler exists so the binder callback can post toasts to the UI thread.
         */
        public static void printInfo(final PrintDataBean bean) throws RemoteException {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }

            if (ApplicationContext.getInstance().getContext() == null) {
                return;
            }

            // Each call replaces the static callback. Every unBindService call inside
            // onConnected passes the callback that received that onConnected.
            PrintService.SunMiDeviceController.callback = new InnerPrinterCallback() {
                @Override
                public void onConnected(SunmiPrinterService service) {
                    InnerResultCallbcak innerResultCallbcak = new InnerResultCallbcak() {
                        @Override
                        public void onRunResult(boolean isSuccess) {

                        }

                        @Override
                        public void onReturnString(String result) {

                        }

                        @Override
                        public void onRaiseException(int code, String msg) {

                        }

                        @Override
                        public void onPrintResult(int code, String msg) {

                        }
                    };
                    try {
                        service.printerInit(innerResultCallbcak);

                        // updatePrinterState drives everything below. 1 prints. 4, 5 and 7 show
                        // a toast and report to the socket. 6 shows a toast. Every state then
                        // falls through to the unbind after the try, and a RemoteException
                        // unbinds in its catch.
                        int status = service.updatePrinterState();
                        if (status == 1) {
                            printContent(service, innerResultCallbcak, bean);
                        } else if (status == 4) {
                            PrintService.SunMiDeviceController.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.toastLong(BaseApplication.getInstance(), "打印机缺纸了");
                                }
                            });
                            // Socket reports are skipped when there is no order code. Every
                            // failure message in this file is sent with status 3.
                            if (!StringUtils.strIsEmtry(bean.orderCode)) {
                                SocketController.getInstance().writeAsync(3, 3, bean.orderCode, 0, 0, 0, 0, "打印机缺纸了", 0);
                            }
                        } else if (status == 5) {
                            PrintService.SunMiDeviceController.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.toastLong(BaseApplication.getInstance(), "打印机过热");
                                }
                            });


                            if (!StringUtils.strIsEmtry(bean.orderCode)) {
                                SocketController.getInstance().writeAsync(3, 3, bean.orderCode, 0, 0, 0, 0, "打印机过热", 0);
                            }
                        } else if (status == 6) {
                            PrintService.SunMiDeviceController.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.toastLong(BaseApplication.getInstance(), "开盖无法打印");
                                }
                            });
                        } else if (status == 7) {
                            PrintService.SunMiDeviceController.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.toastLong(BaseApplication.getInstance(), "切刀异常");
                                }
                            });


                            if (!StringUtils.strIsEmtry(bean.orderCode)) {
                                SocketController.getInstance().writeAsync(3, 3, bean.orderCode, 0, 0, 0, 0, "切刀异常", 0);
                            }
                        } else {
                            // Other states fall through to the unbind below
                        }

                    } catch (RemoteException e) {
                        e.printStackTrace();
                        try {
                            InnerPrinterManager.getInstance().unBindService(ApplicationContext.getInstance().getContext(), this);
                        } catch (InnerPrinterException e1) {
                            e1.printStackTrace();
                        }
                        return;
                    }

                    try {
                        InnerPrinterManager.getInstance().unBindService(ApplicationContext.getInstance().getContext(), this);
                    } catch (Exception e) {

                    }
                }

                public final void printContent(SunmiPrinterService service, InnerResultCallbcak innerResultCallbcak, PrintDataBean bean) throws RemoteException {
                    boolean isZoomIn = false;

                    String valid_time = "";

                    // Commands between enterPrinterBuffer and exitPrinterBuffer are buffered and
                    // committed at exit. A RemoteException thrown in between propagates to
                    // onConnected before exitPrinterBuffer or myPause.pause() run.
                    service.enterPrinterBuffer(true);

                    // Sent before any text, so it applies to the whole buffered receipt.
                    service.sendRAWData(PrintService.SunMiDeviceController.getCommands()[0], innerResultCallbcak);

                    if (!StringUtils.strIsEmtry(bean.orderTime)) {
                        // Printed under the invoice QR only when the inspay_detail config flag is
                        // on. Stays empty when orderTime is empty.
                        valid_time = "\n请于" + StringUtils.getValidTime(bean.orderTime) + "前微信扫码开电子发票，否则二维码将失效。如需纸质发票，可自行打印。";
                    }

                    service.setAlignment(0, innerResultCallbcak);
                    service.setFontSize(24, innerResultCallbcak);

                    boolean isGuke = false;
                    if (bean.myPause != null) {
                        isGuke = true;
                    }

                    // This is the index of the first line exactly equal to the separator, or -1 if
                    // there is none. printInvoiceByConfig uses it to tell the copy above the
                    // separator from the copy below it.
                    int middleLinePosition = bean.infos.indexOf("------------------------------");
                    for (int i = 0; i < bean.infos.size(); i++) {
                        String printInfo = bean.infos.get(i);
                        if (isZoomIn) {
                            if (printInfo.contains("------------------------------")) {
                                isZoomIn = false;

                                service.setAlignment(0, innerResultCallbcak);
                                service.setFontSize(24, innerResultCallbcak);

                                service.printText(printInfo + "\n", innerResultCallbcak);
                            } else {
                                service.setFontSize(36, innerResultCallbcak);
                                service.printText(printInfo + "\n", innerResultCallbcak);

                                service.setFontSize(24, innerResultCallbcak);

                                printInvoiceByConfig(service, innerResultCallbcak, bean, i, middleLinePosition, valid_time);

                                isZoomIn = false;
                            }
                        } else {
                            // The icon placeholder prints an image instead of text. It uses
                            // ImageDownload/ic_print2.png from external storage when it decodes,
                            // otherwise the bundled ic_print.png asset. Clearing printInfo turns
                            // the placeholder into an empty text line.
                            if (printInfo.contains("[图标]")) {
                                final String file_path = Environment.getExternalStoragePublicDirectory("ImageDownload").getAbsolutePath() + File.separator + "ic_print2.png";
                                Bitmap image = BitmapFactory.decodeFile(file_path);
                                if (image == null) {
                                    try {
                                        InputStream inputStream = BaseApplication.getInstance().getAssets().open("ic_print.png");
                                        Bitmap icon;
                                        try {
                                            icon = BitmapFactory.decodeStream(inputStream);
                                        } finally {
                                            inputStream.close();
                                        }

                                        service.printBitmap(icon, innerResultCallbcak);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    service.printBitmap(image, innerResultCallbcak);
                                }

                                printInfo = "";
                            }

                            if (printInfo.contains("[储值卡发票二维码]")) {
                                printInvoiceQrCode(service, innerResultCallbcak, StringUtils.getPrintInvoiceQrCode(printInfo));
                            } else {
                                service.setAlignment(0, innerResultCallbcak);
                                // Lines directly above or below an exact separator line get no
                                // trailing newline. The && pairs bind before ||, and the index
                                // checks keep get(i + 1) and get(i - 1) inside the list.
                                if ((i + 1 < bean.infos.size()) && bean.infos.get(i + 1).equals("------------------------------") || (i - 1 >= 0) && bean.infos.get(i - 1).equals("------------------------------")) {
                                    service.printText(printInfo, innerResultCallbcak);
                                } else {
                                    service.printText(printInfo + "\n", innerResultCallbcak);
                                }


                                // For INSPAY and QUICK_PASS only, a line containing a nozzle or
                                // original-price label arms the zoom. The next line then prints at
                                // size 36 and is followed by an invoice QR. If that next line is
                                // itself a separator, the zoom is dropped without a QR. Example:
                                // ["3号油枪", "¥200.00", "----"] prints "¥200.00" enlarged, then the
                                // QR.
                                if ((bean.payType == VConsts.INSPAY || bean.payType == VConsts.QUICK_PASS) && (printInfo.contains("号油枪") || printInfo.contains("原价"))) {
                                    isZoomIn = true;
                                }

                                if (i == bean.infos.size() - 1) {
                                    service.setAlignment(0, innerResultCallbcak);
                                }

                                // Short-circuit on the last index keeps get(i + 1) in range.
                                // NONE_OIL receipts request the invoice block after the last line
                                // or before each separator. printInvoiceByConfig emits output only
                                // when payType is INSPAY.
                                if (bean.payType == VConsts.NONE_OIL && (i == bean.infos.size() - 1 || bean.infos.get(i + 1).contains("------------------------------"))) {
                                    printInvoiceByConfig(service, innerResultCallbcak, bean, i, middleLinePosition, valid_time);
                                    service.setAlignment(0, innerResultCallbcak);
                                }
                            }
                        }
                    }

                    // A non-null myPause marks the customer-copy flow. That flow skips the three
                    // blank trailing lines so the next part follows directly.
                    if (!isGuke) {
                        service.printText(" \n", innerResultCallbcak);
                        service.printText(" \n", innerResultCallbcak);
                        service.printText(" \n", innerResultCallbcak);
                    }

                    service.exitPrinterBuffer(true);

                    if (bean.myPause != null) {
                        bean.myPause.pause();
                    }
                }

                public final void printInvoiceQrCode(SunmiPrinterService service, InnerResultCallbcak innerResultCallbcak, String invoice_qr_code) {
                    try {
                        // The alignment reset after the bitmap keeps following text on the same
                        // alignment the content loop uses.
                        service.printBitmap(StringUtils.createQRCode(invoice_qr_code, 350, 280), innerResultCallbcak);

                        service.setAlignment(0, innerResultCallbcak);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                public final void printInvoiceByConfig(SunmiPrinterService service, InnerResultCallbcak innerResultCallbcak, PrintDataBean bean, int i, int middleLinePosition, String valid_time) throws RemoteException {
                    boolean fapiao_desc = BaseApplication.getInstance().getCurrentConfig().getBoolean("inspay_detail", false);
                    String invoice_qr_code = bean.invoice_url;
                    // No invoice URL means no QR or validity text at all, whatever the config
                    // flags say.
                    if (TextUtils.isEmpty(invoice_qr_code)) {
                        return;
                    }

                    int default_print = BaseApplication.getInstance().getCurrentConfig().getInt("default_print", 0);
                    int repair_print = BaseApplication.getInstance().getCurrentConfig().getInt("repair_print", 0);

                    // Copy type is detected by substring search over the whole list's toString.
                    // Any line mentioning the pickup-copy label suppresses all three branches. A
                    // slip with neither customer nor merchant label prints nothing.
                    if (!bean.infos.toString().contains("顾客联") && bean.infos.toString().contains("商户联") && !bean.infos.toString().contains("提货联")) {
                        if (bean.payType == VConsts.INSPAY && BaseApplication.getInstance().getCurrentConfig().getBoolean("inspay_business", false)) {
                            // printType 1 obeys default_print and any other printType obeys
                            // repair_print. Either config value must be exactly 1 to print the QR.
                            if (bean.printType == 1) {
                                if (default_print == 1) {
                                    service.printBitmap(StringUtils.createQRCode(invoice_qr_code, 350, 280), innerResultCallbcak);
                                    service.setAlignment(0, innerResultCallbcak);
                                    if (fapiao_desc) {
                                        service.printText(valid_time + "\n", innerResultCallbcak);
                                    }
                                }
                            } else {
                                System.out.println("aaaa补打打印1");
                                if (repair_print == 1) {
                                    service.printBitmap(StringUtils.createQRCode(invoice_qr_code, 350, 280), innerResultCallbcak);
                                    service.setAlignment(0, innerResultCallbcak);
                                    if (fapiao_desc) {
                                        service.printText(valid_time + "\n", innerResultCallbcak);
                                    }
                                }
                            }
                        }
                    }

                    if (bean.infos.toString().contains("顾客联") && !bean.infos.toString().contains("商户联") && !bean.infos.toString().contains("提货联")) {
                        if (bean.payType == VConsts.INSPAY && BaseApplication.getInstance().getCurrentConfig().getBoolean("inspay_customer", false)) {
                            if (bean.printType == 1) {
                                if (default_print == 1) {
                                    service.printBitmap(StringUtils.createQRCode(invoice_qr_code, 350, 280), innerResultCallbcak);
                                    service.setAlignment(0, innerResultCallbcak);
                                    if (fapiao_desc) {
                                        service.printText(valid_time + "\n", innerResultCallbcak);
                                    }
                                }
                            } else {
                                System.out.println("aaaa补打打印2");

                                if (repair_print == 1) {
                                    service.printBitmap(StringUtils.createQRCode(invoice_qr_code, 350, 280), innerResultCallbcak);
                                    service.setAlignment(0, innerResultCallbcak);
                                    if (fapiao_desc) {
                                        service.printText(valid_time + "\n", innerResultCallbcak);
                                    }
                                }
                            }

                        }
                    }

                    // When one slip holds both copies, the customer QR goes with zoomed lines
                    // above the middle separator and the merchant QR with those below it. With no
                    // separator (middleLinePosition -1), neither prints.
                    if (bean.infos.toString().contains("顾客联") && bean.infos.toString().contains("商户联") && !bean.infos.toString().contains("提货联")) {
                        if (bean.payType == VConsts.INSPAY) {
                            if (BaseApplication.getInstance().getCurrentConfig().getBoolean("inspay_customer", false)) {
                                Log.i("mylog", "INSPAY_CUSTOMER " + i + " " + middleLinePosition);
                                if (i < middleLinePosition && middleLinePosition != -1) {
                                    if (bean.printType == 1) {
                                        if (default_print == 1) {
                                            service.printBitmap(StringUtils.createQRCode(invoice_qr_code, 350, 280), innerResultCallbcak);
                                            service.setAlignment(0, innerResultCallbcak);
                                            if (fapiao_desc) {
                                                service.printText(valid_time + "\n", innerResultCallbcak);
                                            }
                                        }
                                    } else {
                                        System.out.println("aaaa补打打印");

                                        if (repair_print == 1) {
                                            service.printBitmap(StringUtils.createQRCode(invoice_qr_code, 350, 280), innerResultCallbcak);
                                            service.setAlignment(0, innerResultCallbcak);
                                            if (fapiao_desc) {
                                                service.printText(valid_time + "\n", innerResultCallbcak);
                                            }
                                        }
                                    }


                                }
                            }

                            if (BaseApplication.getInstance().getCurrentConfig().getBoolean("inspay_business", false)) {
                                Log.i("mylog", "INSPAY_BUSINESS " + i + " " + middleLinePosition);
                                if (i > middleLinePosition && middleLinePosition != -1) {
                                    if (bean.printType == 1) {
                                        if (default_print == 1) {
                                            service.printBitmap(StringUtils.createQRCode(invoice_qr_code, 350, 280), innerResultCallbcak);
                                            service.setAlignment(0, innerResultCallbcak);
                                            if (fapiao_desc) {
                                                service.printText(valid_time + "\n", innerResultCallbcak);
                                            }
                                        }
                                    } else {
                                        System.out.println("aaaa补打打印4");

                                        if (repair_print == 1) {
                                            service.printBitmap(StringUtils.createQRCode(invoice_qr_code, 350, 280), innerResultCallbcak);
                                            service.setAlignment(0, innerResultCallbcak);
                                            if (fapiao_desc) {
                                                service.printText(valid_time + "\n", innerResultCallbcak);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onDisconnected() {

                }
            };
            try {
                InnerPrinterManager.getInstance().bindService(ApplicationContext.getInstance().getContext(), PrintService.SunMiDeviceController.getCallback());
            } catch (InnerPrinterException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives the ZT printer's result for one job and reports it to the socket. Runs off the main
     * thread, hence the handler for toasts.
     */
    public static class ZTPrintCallback extends IPrinterListener.Stub {
        public Handler handler;
        public PrintDataBean bean;

        public ZTPrintCallback(PrintDataBean bean) {
            this.handler = new Handler(Looper.getMainLooper());
            this.bean = bean;
        }

        @Override
        public void PrinterNotify(int notice) {
            try {
                int status = 0;
                String content = "";
                if (notice == 0) {
                    if (bean.printType == 1) {
                        content = "打印完成";
                    } else {
                        content = "补打完成";
                    }

                    // Completion is reported as status 4, errors as 3. The content text depends on
                    // printType.
                    status = 4;

                    // After a finished job, a cached print bean starts printing. The socket report
                    // below carries the order code of the job that just finished.
                    if (BaseApplication.getInstance().isHasCachedPrint()) {
                        ZTDeviceController.getInstance().print(BaseApplication.getInstance().getPrintBean());
                    }
                } else if (notice == -1) {
                    content = "打印机发生错误或者没纸";
                    status = 3;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.toastLong(BaseApplication.getInstance(), "打印机发生错误或者没纸");
                        }
                    });
                } else if (notice == 6) {
                    // Notice 6 stores the bean in the application cache and is reported with
                    // status 0 and empty content. The cache is printed after the next notice 0.
                    BaseApplication.getInstance().addPrintBean(bean);
                } else {
                    status = 3;
                    content = "打印发生未知的错误！";
                }

                if (!StringUtils.strIsEmtry(bean.orderCode)) {
                    SocketController.getInstance().writeAsync(3, status, bean.orderCode, 0, 0, 0, 0, content, 0);
                }
            } catch (Exception e) {
                DbUtils.exceptionHandler(e);
            }
        }
    }

    /**
     * Callers supply this to run follow-up work after a controller has sent or queued the job.
     * Each controller calls pause() once per successful print call.
     */
    public interface MyPause {
        public int TYPE_BILL = 1;
        public int TYPE_LINE = 2;

        public void pause();
    }

    public static class ZTDeviceController {

        public static ZTDeviceController instance = new ZTDeviceController();

        public Printer printer;
        public String desc = "";

        public Handler handler = new Handler(Looper.getMainLooper());

        public ZTPrintCallback printCallback;

        public boolean print(PrintDataBean bean) {
            if (bean == null) {
                return false;
            }
            doPrint(bean);


            if (bean.myPause != null) {
                bean.myPause.pause();
            }

            return true;
        }

        /**
         * All exceptions are caught here, so print() returns true for any non-null bean even when
         * the status checks abort. Results reach the socket only through ZTPrintCallback after
         * printer.start.
         */
        public final void doPrint(final PrintDataBean bean) {
            boolean isZoomIn = false;

            try {
                printer = BaseApplication.getInstance().getZTPrinter();
                // desc is an instance field on a singleton. It is cleared for each order and
                // stays empty when orderTime is empty.
                desc = "";
                if (!StringUtils.strIsEmtry(bean.orderTime)) {
                    desc = "\n请于" + StringUtils.getValidTime(bean.orderTime) + "前微信扫码开电子发票，否则二维码将失效。如需纸质发票，可自行打印。";
                }

                // getStatus is read once per comparison. Status 4 reports low voltage and 0
                // reports no paper; both stop before any content is added.
                if (printer.getStatus() == 4) {
                    if (!StringUtils.strIsEmtry(bean.orderCode)) {
                        SocketController.getInstance().writeAsync(3, 3, bean.orderCode, 0, 0, 0, 0, "电压过低，打印机不能正常工作", 0);
                    }
                    return;
                }
                else if (printer.getStatus() == 0) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.toastLong(BaseApplication.getInstance(), "打印机缺纸了");
                        }
                    });

                    if (!StringUtils.strIsEmtry(bean.orderCode)) {
                        SocketController.getInstance().writeAsync(3, 3, bean.orderCode, 0, 0, 0, 0, "打印机缺纸了", 0);
                    }
                    return;
                }

                for (int i = 0; i < bean.infos.size(); i++) {
                    String config = bean.infos.get(i);
                    if (isZoomIn) {
                        if (config.contains("------------------------------")) {
                            isZoomIn = false;
                            printer.addStr(config, 2, true, 1);
                        } else {
                            printer.addStr(config, 4, true, 1);
                            addQrCode(printer, bean, i);
                            isZoomIn = false;
                        }
                    } else {
                        if (config.contains("[图标]")) {
                            final String file_path = Environment.getExternalStoragePublicDirectory("ImageDownload").getAbsolutePath() + File.separator + "ic_print2.png";
                            Bitmap image = BitmapFactory.decodeFile(file_path);
                            if (image == null) {
                                InputStream iconStream = BaseApplication.getInstance().getAssets().open("ic_print.png");
                                try {
                                    printer.addImg(BitmapFactory.decodeStream(iconStream));
                                } finally {
                                    iconStream.close();
                                }
                            } else {
                                printer.addImg(image);
                            }

                            config = "";
                        }


                        printer.addStr(config, 2, true, 1);
                    }


                    // Unlike the Sunmi path, the zoom here is armed for every payType. It is
                    // checked after the icon placeholder has cleared the line.
                    if (config.contains("号油枪") || config.contains("原价")) {
                        isZoomIn = true;
                    }

                    // Three newlines follow the last line so the tail clears the print head.
                    if (i == bean.infos.size() - 1) {
                        printer.addStr("\n\n\n", 2, true);
                    }


                }


                printCallback = new ZTPrintCallback(bean);
                printer.start(printCallback);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void addQrCode(Printer printer, PrintDataBean bean, int k) {
            // The QR encodes a URL built from the order code, not bean.invoice_url as on the Sunmi
            // path.
            String url = Software.PRINT_CODE_URL + "order_code/" + bean.orderCode + "/" + "is_elect/1";

            int default_print = BaseApplication.getInstance().getCurrentConfig().getInt("default_print", 0);
            int repair_print = BaseApplication.getInstance().getCurrentConfig().getInt("repair_print", 0);

            if (!bean.infos.toString().contains("顾客联") && bean.infos.toString().contains("商户联") && !bean.infos.toString().contains("提货联")) {
                if (bean.payType == VConsts.INSPAY && BaseApplication.getInstance().getCurrentConfig().getBoolean("inspay_business", false)) {
                    if (bean.printType == 1) {
                        if (default_print == 1) {
                            printer.addImg(StringUtils.createQRCode(url, 384, 200));
                            this.printer.addStr(desc, 2, true, 2);
                        }
                    } else {
                        if (repair_print == 1) {
                            printer.addImg(StringUtils.createQRCode(url, 384, 200));
                            this.printer.addStr(desc, 2, true, 2);
                        }
                    }
                }
            }

            if (bean.infos.toString().contains("顾客联") && !bean.infos.toString().contains("商户联") && !bean.infos.toString().contains("提货联")) {
                if (bean.payType == VConsts.INSPAY && BaseApplication.getInstance().getCurrentConfig().getBoolean("inspay_customer", false)) {
                    if (bean.printType == 1) {
                        if (default_print == 1) {
                            printer.addImg(StringUtils.createQRCode(url, 384, 200));
                            this.printer.addStr(desc, 2, true, 2);
                        }
                    } else {
                        if (repair_print == 1) {
                            printer.addImg(StringUtils.createQRCode(url, 384, 200));
                            this.printer.addStr(desc, 2, true, 2);
                        }
                    }
                }
            }

            if (bean.infos.toString().contains("顾客联") && bean.infos.toString().contains("商户联") && !bean.infos.toString().contains("提货联")) {
                if (bean.payType == VConsts.INSPAY) {
                    // On a combined slip, the customer QR is added only when the zoomed line is
                    // the last line, and the merchant QR for any earlier line. The middle
                    // separator is not used here.
                    if (BaseApplication.getInstance().getCurrentConfig().getBoolean("inspay_customer", false) && k == bean.infos.size() - 1) {
                        if (bean.printType == 1) {
                            if (default_print == 1) {
                                printer.addImg(StringUtils.createQRCode(url, 384, 200));
                                this.printer.addStr(desc, 2, true, 2);
                            }
                        } else {
                            if (repair_print == 1) {
                                printer.addImg(StringUtils.createQRCode(url, 384, 200));
                                this.printer.addStr(desc, 2, true, 2);
                            }
                        }
                    }

                    if (BaseApplication.getInstance().getCurrentConfig().getBoolean("inspay_business", false) && k < bean.infos.size() - 1) {
                        if (bean.printType == 1) {
                            if (default_print == 1) {
                                printer.addImg(StringUtils.createQRCode(url, 384, 200));
                                this.printer.addStr(desc, 2, true, 2);
                            }
                        } else {
                            if (repair_print == 1) {
                                printer.addImg(StringUtils.createQRCode(url, 384, 200));
                                this.printer.addStr(desc, 2, true, 2);
                            }
                        }
                    }
                }
            }
        }

        public static ZTDeviceController getInstance() {
            return instance;
        }
    }

    public static class HZDeviceController {

        public static HZDeviceController instance = new HZDeviceController();


        /**
         * IBoxPrinter does the printing. Returns false only for a null bean.
         */
        public boolean print(PrintDataBean bean) {
            if (bean != null) {
                IBoxPrinter.print(bean);

                if (bean.myPause != null) {
                    bean.myPause.pause();
                }

                return true;
            }

            return false;
        }


        public static HZDeviceController getInstance() {
            return instance;
        }
    }

    public static class HYDeviceController {

        public static final int ADD_ROW_ON_TOP_AND_BOTTOM = 1;
        public static final int ADD_ROW_FALSE = 2;
        public static final int ADD_ROW_ON_BOTTOM_TWO_LINE = 3;
        public static final int ADD_ROW_ONLY_ON_TOP = 4;
        public static final int ADD_ROW_ONLY_ON_BOTTOM = 5;
        public static final int ADD_ROW_ONLY_ON_BOTTOM_TWO_LINE = 6;

        public static String orderCode = "";
        public static SerialPort serialPort;
        public static OutputStream outputStream;
        public static InputStream inputStream;
        public static Thread initThread;
        public boolean isInitFinisedByCmd = false;
        public boolean flag = true;

        public PrintDataBean printData;

        public PrintWaitThread printWaitThread;

        public static HYDeviceController instance = new HYDeviceController();

        public static InputStream getInputStream() {
            return inputStream;
        }

        /**
         * Opens the serial port and refreshes the static streams on every call. Failures are only
         * logged, and the instance is returned with whatever streams were set before.
         */
        public static HYDeviceController getInstance() {
            try {
                serialPort = HYDeviceController.getSerialPort();
                outputStream = serialPort.getOutputStream();
                inputStream = serialPort.getInputStream();
            } catch (Exception e) {
                DbUtils.exceptionHandler(e);
            }

            return instance;
        }

        /**
         * Any previous listener is interrupted first, so only one thread reads the port at a time.
         */
        public void initDevice(final String orderCode) {
            try {
                interruptThread();

                initThread = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // Polls every 5 ms until data arrives, hands at most 1024 bytes to
                        // onDataReceived once, then exits. Interrupting during sleep lands in the
                        // catch and also ends the loop.
                        while (!isInterrupted()) {
                            try {
                                int avaliable = HYDeviceController.getInputStream().available();

                                if (avaliable <= 0) {
                                    Thread.sleep(5);
                                    continue;
                                }

                                byte[] readbytes = new byte[1024];
                                int size = HYDeviceController.getInputStream().read(readbytes);
                                // A read returning -1 makes this allocation throw, which ends the
                                // thread through the catch without a callback.
                                byte[] realBytes = new byte[size];
                                System.arraycopy(readbytes, 0, realBytes, 0, size);
                                if (size > 0) {
                                    // The full 1024-byte buffer is passed with size, so callers
                                    // must read only the first size bytes.
                                    onDataReceived(readbytes, size, orderCode);
                                }

                                break;
                            } catch (Exception e) {
                                DbUtils.exceptionHandler(e);
                                break;
                            }
                        }
                    }
                };
                initThread.start();
            } catch (Exception e) {
                DbUtils.exceptionHandler(e);
            }
        }

        /**
         * Only the first byte is interpreted. 0x01 reports status 2 (printing), with an empty
         * message when printType is 1 and a reprint note otherwise. 0x00 reports failure and
         * starts task 4 to show the operator a paper-roll warning. Any other value is ignored.
         */
        public void onDataReceived(byte[] buffer, int size, String orderCode) {
            if (size < 1) {
                return;
            }

            if (buffer[0] == 0x01) {
                // printData is set by print() before initDevice starts the listener, so it refers
                // to the job currently being sent.
                if (printData != null && !StringUtils.strIsEmtry(orderCode)) {
                    if (printData.printType == 1) {
                        SocketController.getInstance().writeAsync(3, 2, orderCode, 0, 0, 0, 0, "", 0);
                    } else {
                        SocketController.getInstance().writeAsync(3, 2, orderCode, 0, 0, 0, 0, "补打_打印中", 0);
                    }
                }
            } else if (buffer[0] == 0x00) {
                if (!StringUtils.strIsEmtry(orderCode)) {
                    SocketController.getInstance().writeAsync(3, 3, orderCode, 0, 0, 0, 0, "没纸或打印头接触不良", 0);
                }

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(BasicTask.COMPLETED_ID_FIELD, 34);
                    jsonObject.put("content", "无法打印，请检测打印纸卷是否安装妥当");
                } catch (JSONException e) {
                    DbUtils.exceptionHandler(e);
                }
                BaseApplication.getInstance().getControllerManager().startTask(4, jsonObject);

            }
        }

        /**
         * The port is opened once, lazily, on /dev/ttyMT1 at 9600 baud. It is reopened only after
         * closeSerialPort has cleared it.
         */
        public static SerialPort getSerialPort() throws IOException {
            if (serialPort == null) {
                String file_path = "/dev/ttyMT1";
                int baudrate = 9600;
                serialPort = new SerialPort(new File(file_path), baudrate, 0);
            }
            return serialPort;
        }

        public void interruptThread() {
            if (initThread != null) {
                initThread.interrupt();
                initThread = null;
            }
        }

        /**
         * Streams and port are nulled so the next getInstance or print reopens them. initThread is
         * interrupted but keeps its reference, unlike interruptThread.
         */
        public void closeSerialPort() {
            try {
                if (inputStream != null) {
                    inputStream.close();
                    inputStream = null;
                }
                if (outputStream != null) {
                    outputStream.close();
                    outputStream = null;
                }
                if (serialPort != null) {
                    serialPort.close();
                    serialPort = null;
                }
                if (initThread != null) {
                    initThread.interrupt();
                }
            } catch (Exception e) {
                DbUtils.exceptionHandler(e);
            }
        }


        /**
         * OutputStream.write(int) sends only the low 8 bits, so each argument becomes exactly one
         * byte.
         */
        public void sendCommand(int... atr) {
            try {
                for (int i = 0; i < atr.length; i++) {
                    Log.i("Push", "command.length=" + atr.toString());
                    getSerialPort().getOutputStream().write(atr[i]);
                }
            } catch (IOException e) {
                DbUtils.exceptionHandler(e);
            }
        }


        /**
         * Each char of the converted string carries one GBK byte, so writing chars one by one
         * sends the GBK byte sequence. Example: "A油" becomes three chars (0x41 plus the two GBK
         * bytes of 油), giving three writes.
         */
        public void sendString(String tString) {
            String tGBKString = UnicodeToGBK(tString);
            try {
                for (int i = 0; i < tGBKString.length(); i++) {
                    getSerialPort().getOutputStream().write(tGBKString.charAt(i));
                }
            } catch (IOException e) {
                DbUtils.exceptionHandler(e);
            }
        }

        /**
         * Encodes to GBK, then decodes as ISO-8859-1, which maps every byte to one char in the
         * 0–255 range. If GBK is unsupported the original string is returned, and sendString would
         * then send only the low byte of each char.
         */
        public static String UnicodeToGBK(String s) {
            String string = s;
            try {
                String newstring = new String(string.getBytes("GBK"), "ISO-8859-1");
                return newstring;
            } catch (UnsupportedEncodingException e) {
                DbUtils.exceptionHandler(e);
                return string;
            }
        }

        public boolean print(PrintDataBean bean) {
            // The lock is on PrintService.class, so prints are serialized across all threads
            // through this controller.
            synchronized (PrintService.class) {
                orderCode = bean.orderCode;
                try {
                    serialPort = HYDeviceController.getSerialPort();
                    outputStream = serialPort.getOutputStream();
                    inputStream = serialPort.getInputStream();

                    printData = bean;

                    if (outputStream == null) {
                        return false;
                    }

                    // The init sequence goes out only on the first print of this singleton.
                    if (!isInitFinisedByCmd) {
                        sendCommand(0x1b, 0x40);
                        isInitFinisedByCmd = true;
                    }

                    sendCommand(0x1b, 0x1b, 0x70);

                    // Blank lines before and after the body, by type. 1: 2 and 2. 2: none. 3: 2
                    // and 4. 4: 2 above only. 5: 2 below only. 6: 4 below only. Other values add
                    // nothing.
                    int AddSpaceType = bean.AddSpaceType;
                    if (AddSpaceType == ADD_ROW_ON_TOP_AND_BOTTOM) {
                        sendCommand(0x0A, 0x0A);
                    } else if (AddSpaceType == ADD_ROW_FALSE) {
                    } else if (AddSpaceType == ADD_ROW_ON_BOTTOM_TWO_LINE) {
                        sendCommand(0x0A, 0x0A);
                    } else if (AddSpaceType == ADD_ROW_ONLY_ON_TOP) {
                        sendCommand(0x0A, 0x0A);
                    }

                    // The listener starts before the body is written so the printer's status byte
                    // is not missed.
                    initDevice(bean.orderCode);

                    ArrayList<String> arrInfos = bean.infos;

                    // Each entry is followed by exactly one line feed, so entries must not rely on
                    // their own trailing newline.
                    for (int i = 0; i < arrInfos.size(); i++) {
                        sendString(arrInfos.get(i));


                        sendCommand(0x0A);
                    }
                    Thread.sleep(100);

                    if (AddSpaceType == ADD_ROW_ON_TOP_AND_BOTTOM) {
                        sendCommand(0x0A, 0x0A);

                    } else if (AddSpaceType == ADD_ROW_FALSE) {
                    } else if (AddSpaceType == ADD_ROW_ON_BOTTOM_TWO_LINE) {
                        sendCommand(0x0A, 0x0A, 0x0A, 0x0A);
                    } else if (AddSpaceType == ADD_ROW_ONLY_ON_BOTTOM_TWO_LINE) {
                        sendCommand(0x0A, 0x0A, 0x0A, 0x0A);
                    } else if (AddSpaceType == ADD_ROW_ONLY_ON_BOTTOM) {
                        sendCommand(0x0A, 0x0A);
                    }

                    // A failing myPause is logged separately so it cannot turn a sent job into a
                    // false result.
                    try {
                        if (bean.myPause != null) {
                            bean.myPause.pause();
                        }
                    } catch (Exception e) {
                        DbUtils.exceptionHandler(e);
                    }

                    return true;
                } catch (Exception e) {
                    DbUtils.exceptionHandler(e);
                    return false;
                }
            }
        }


        public boolean isPrinting() {
            Thread thread = printWaitThread;
            return thread != null && thread.isAlive();
        }

        public class PrintWaitThread extends Thread {

        }
    }
}
