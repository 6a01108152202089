/*
 * Sends text receipts to the device print manager taken from the application context. print builds
 * a job from a PrintDataBean's lines through buildPrintJob and attaches a PrintStatusCallback
 * keyed by the order code. That callback maps each status to a message and a numeric code and
 * writes them to the socket controller.
 */
package com.milatec.android.utils.print;

import com.torderel.print.IPrintJobStatusCallback;
import com.torderel.print.PrintManager;
import com.torderel.print.model.CharacterParams;
import com.torderel.print.model.PrintItemJobInfo;
import com.torderel.print.model.PrintJobInfo;
import com.milatec.android.bean.ApplicationContext;
import com.milatec.android.consts.VConsts;
import com.milatec.android.net.socket.SocketController;
import com.milatec.android.service.print.PrintDataBean;
import com.milatec.android.utils.StringUtils;

import java.util.ArrayList;

public class IBoxPrinter {
	public static PrintManager printManager = ApplicationContext.getInstance().getPrintManager();

	public static PrintManager getmBoxPrintManger() {
		return printManager;
	}

	public static void print(final PrintDataBean printDataBean) {
		if (printDataBean == null || printDataBean.infos == null || printDataBean.infos.size() == 0) {
			return;
		}
		// printType 1 is a first print; any other value counts as a reprint, which only changes
		// the status wording sent back.
		if(printDataBean.printType == 1){
			printManager.printLocaleJob(buildPrintJob(printDataBean.infos, printDataBean.payType),new PrintStatusCallback(printDataBean.orderCode,false));
		}else{
			printManager.printLocaleJob(buildPrintJob(printDataBean.infos, printDataBean.payType),new PrintStatusCallback(printDataBean.orderCode,true));
		}
	}

	public static PrintJobInfo buildPrintJob(ArrayList<String> printItems, int payType) {

		PrintJobInfo printJobInfo = new PrintJobInfo();
		if (printItems != null && printItems.size() > 0) {
			boolean isLarger = false;
			for (String itrString : printItems) {
				// The flag enlarges only the one line after a marker line, unless that line is a
				// dashed divider; lines [marker, X, Y] give X CharacterParams(2, 2) and Y the
				// defaults.
				if(isLarger){
					isLarger = false;
					if(itrString.toString().contains("------------------------------")){
						printJobInfo.addPrintItemJobTask(new PrintItemJobInfo(itrString + "\n", new CharacterParams()));
					}else{
						printJobInfo.addPrintItemJobTask(new PrintItemJobInfo(itrString + "\n", new CharacterParams(2, 2)));
					}
				}else
					printJobInfo.addPrintItemJobTask(new PrintItemJobInfo(itrString + "\n", new CharacterParams()));
				// Markers count only for INSPAY and QUICK_PASS, so other pay types print every
				// line with default parameters.
				if ((payType == VConsts.INSPAY || payType == VConsts.QUICK_PASS) && (itrString.toString().contains("油枪号") || itrString.toString().contains("原价"))) {
					isLarger = true;
				}
			}
			// Added only when there were items, so an empty list yields an empty job.
			printJobInfo.addPrintItemJobTask(new PrintItemJobInfo("\n\n\n\n\n" , new CharacterParams()));
		}
		return printJobInfo;
	}
	public static class PrintStatusCallback extends IPrintJobStatusCallback.Stub {
		public String orderCode = "";
		public boolean addPatch = false;
		public PrintStatusCallback(String orderCode,boolean addPatch){
			this.orderCode = orderCode;
			this.addPatch = addPatch;
		}
		@Override
		public void onPrintJobStatusChange(int status, String s) {
			String printStatus = "未知打印回调信息";
			// Code sent with the message: 2 for status 1, 4 for status 0, and 3 for every other
			// status, including unlisted ones.
			int jsonStr = 3;
			switch (status){
				case 4:
					printStatus = "没纸或打印头接触不良";
					jsonStr = 3;
					break;
				case 2:
					printStatus = "打印等待中";
					jsonStr = 3;
					break;
				case 1:
					printStatus = addPatch?"准备补打":"准备打印";
					jsonStr = 2;
					break;
				case 0:
					printStatus = addPatch?"补打完成":"打印完成";
					jsonStr = 4;
					break;
				case -1:
					printStatus = "打印出错";
					jsonStr = 3;
					break;
			}
			// Without an order code no status is reported.
			if(!StringUtils.strIsEmtry(orderCode))
				SocketController.getInstance().writeAsync(3,jsonStr,orderCode,0,0,0,0,printStatus,0);
		}
	}
}
