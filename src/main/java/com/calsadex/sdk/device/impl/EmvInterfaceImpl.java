/*
 * Adapts a remote EMV kernel, reached through a binder from DeviceManagerImpl, to the EmvInterface
 * API. Almost every method passes its arguments unchanged to the kernel and turns any exception
 * into a failure value, usually -1. Results the kernel reports later arrive on the inner listener
 * stub. The stub converts them into Messages on the Handler given to initialize, so initialize
 * must run before a transaction starts or those events are dropped with only a log line. Card
 * events are also recorded in lastCardEvent and signalled through this object's monitor for any
 * thread waiting on it.
 */
package com.calsadex.sdk.device.impl;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.calsadex.android.util.SzztDebug;
import com.calsadex.sdk.device.aidl.IEmvKernel;
import com.calsadex.sdk.device.aidl.IEmvKernelListener;
import com.calsadex.sdk.device.emv.EmvInterface;

public class EmvInterfaceImpl extends EmvInterface {
	public static final String TAG = EmvInterfaceImpl.class.getSimpleName() + "-SDK:";

	/**
	 * Proxy built once in the constructor and used by every forwarding method; if the lookup
	 * yields null, each call throws inside its try block and the method returns its failure value.
	 */
	public IEmvKernel emvKernel;
	public EmvKernelListenerImpl emvKernelListener;

	/**
	 * Receives all kernel events; it is null until initialize runs, and while it is null
	 * postEmvProcessEvent and postCardEvent log the event and discard it.
	 */
	public Handler handler;
	public boolean mbForceClosed = false;
	public int mStatus = -1;
	/**
	 * Most recent card event, written under this object's lock before notify so a thread woken
	 * from wait reads the new value.
	 */
	public int lastCardEvent;

	public static String getLogTag() {
		return TAG;
	}

	/**
	 * Builds the kernel proxy and one listener stub; the stub is not registered with the kernel
	 * until initialize passes it over.
	 */
	public EmvInterfaceImpl(DeviceManagerImpl deviceManager) {
		emvKernel = IEmvKernel.Stub.asInterface(deviceManager.getEmvKernelInterface());
		emvKernelListener = new EmvKernelListenerImpl();
	}
	
	/**
	 * Callback object handed to the kernel; it only logs and hands each event to the outer
	 * instance's post methods.
	 */
	public class EmvKernelListenerImpl extends IEmvKernelListener.Stub{

		@Override
		public void emvCallback(int status, int code) {
			Log.e(getLogTag(), "emvCallback");
			// getVersion is a further remote call made on every process callback; if it fails, the
			// log line shows null.
			Log.e(getLogTag(), "EMV Vserion:" + getVersion());
			postEmvProcessEvent(status, code);
		}

		@Override
		public void emvCardEventCallback(int event) {
			// notify must be called while holding the outer instance's monitor, and lastCardEvent
			// is written under that same lock; any exception from notify or from posting is
			// swallowed, so this callback never throws back to the kernel.
			synchronized (EmvInterfaceImpl.this) {
				try {
					lastCardEvent = event;
					EmvInterfaceImpl.this.notify();
					postCardEvent(event);
				} catch (Exception e) {
				}
			}
		}
	}
	
	/**
	 * Process events use what = Integer.MAX_VALUE, arg1 = status and arg2 = code; for example
	 * status 3 with code 0 reaches the handler as what MAX_VALUE, arg1 3, arg2 0.
	 */
	public final void postEmvProcessEvent(final int status, int code){
		if(handler == null){
			Log.e(TAG, "Missed one emv message-status=" + status + " code=" + code);
			return;
		}
		Message msg = Message.obtain(handler, Integer.MAX_VALUE,status, code);
		SzztDebug.d(TAG,"postEmvProcessEvent status=" + status + " code="+code);
		handler.sendMessage(msg);
	}
	
	public final void postCardEvent(final int event){
		if(handler == null){
			Log.e(TAG, "Missed one emv card event =" + event);
			return;
		}
		// Card events use a what value different from process events, so the handler tells the two
		// kinds apart by what alone; the event goes in arg1 and arg2 is always 0.
		Message msg = Message.obtain(handler, 1879048191,event,0);
		handler.sendMessage(msg);
	}
	
	@Override
	public void initialize(Handler handler) {
		try {
			// The flag is cleared and the new handler is stored before the listener is registered,
			// so callbacks that arrive as soon as the kernel holds the listener already have a
			// handler to post to.
			this.mbForceClosed = false;
			this.handler = handler;
			// A new stub is made only if the field was cleared; otherwise the same stub is
			// registered again on each initialize call.
			if (emvKernelListener == null)
				emvKernelListener = new EmvKernelListenerImpl();
			Log.w(TAG, "mIEmvKernelListener-->" + emvKernelListener);

			emvKernel.initialize(emvKernelListener);
		} catch (Exception e) {
			Log.e(TAG, "emvKernel initialize failed, listener not registered", e);
		}
	}
	
	@Override
	public int getTagData(int nTag, byte[] pTagData) {
		try {
			// The kernel fills pTagData and returns its own status; -1 here stands for any
			// exception, including a null proxy.
			return emvKernel.getTagData(nTag,pTagData);
		} catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int preprocess(int nTagNum) {
		try{
			return emvKernel.preprocess(nTagNum);
		}catch (Exception e) {
			return -1;
		}
	}

	@Override
	public String getVersion() {
		try{
			// Null stands for a failed call, since a String result has no numeric status.
			return emvKernel.getVersion();
		}catch (Exception e) {
			return null;
		}
	}

	@Override
	public int setTransAmount(long lTransAmount) {
		try{
			return emvKernel.setTransAmount(lTransAmount);
		}catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int setOtherAmount(long lOtherAmount) {
		try{
			return emvKernel.setOtherAmount(lOtherAmount);
		}catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int setTransType(byte nTransType) {
		try{
			return emvKernel.setTransType(nTransType);
		}catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int setAccountTypeSelected(int nKernelType) {
		try{
			return emvKernel.setAccountTypeSelected(nKernelType);
		}catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int process() {
		try{
			return emvKernel.process();
		}catch (Exception e) {
			return -1;
		}
	}
	
	@Override
	public int isNeedAdvice() {
		try{
			// A failed call reports 0 here rather than -1, which a caller cannot tell apart from a
			// kernel result of 0.
			return emvKernel.isNeedAdvice();
		}catch (Exception e) {
			return 0;
		}
	}

	@Override
	public int isNeedSignature() {
		try{
			return emvKernel.isNeedSignature();
		}catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int setForceOnline(int nIsForceOnline) {
		try{
			return emvKernel.setForceOnline(nIsForceOnline);
		}catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int getCardCandidateList(byte[] pCandListData) {
		try{
			return emvKernel.getCardCandidateList(pCandListData);
		}catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int setCardCandidateListResult(int index) {
		try{
			return emvKernel.setCardCandidateListResult(index);
		}catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int setIdCheckResult(int nCheckRlt) {
		try{
			return emvKernel.setIdCheckResult(nCheckRlt);
		}catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int setOnlinePinEntered(int nStatus, byte[] pPinBlock, int nPinBlockLen) {
		try{
			// The PIN block and its length pass through as given; nPinBlockLen is not checked
			// against the array size here.
			return emvKernel.setOnlinePinEntered(nStatus,pPinBlock, nPinBlockLen);
		}catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int setPinByPassConfirmed(int nIsByPass) {
		try{
			return emvKernel.setPinByPassConfirmed(nIsByPass);
		}catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int setOnlineResult(int nStatus, byte[] pRspCode, int nRspCodeLen) {
		try{
			return emvKernel.setOnlineResult(nStatus,pRspCode, nRspCodeLen);
		}catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int clearAidParam() {
		try{
			return emvKernel.clearAidParam();
		}catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int updateAidParam(int lAidLength, byte[] pAidData) {
		try{
			return emvKernel.updateAidParam(lAidLength, pAidData);
		}catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int clearCAPKParam() {
		try{
			return emvKernel.clearCAPKParam();
		}catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int updateCAPKParam(int lCapkLength, byte[] pCapkData) {
		try{
			return emvKernel.updateCAPKParam(lCapkLength, pCapkData);
		}catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int setTerminalParam(byte[] pTerminalParamData) {
		try{
			return emvKernel.setTerminalParam(pTerminalParamData);
		}catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int setCardType(int nType) {
		try{
			return emvKernel.setCardType(nType);
		}catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int addCardBlack(byte[] pCard) {
		try{
			return emvKernel.addCardBlack(pCard);
		}catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int addCertBlack(byte[] pCert) {
		try{
			return emvKernel.addCertBlack(pCert);
		}catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int clearCardBlack() {
		try{
			return emvKernel.clearCardBlack();
		}catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int clearCertBlack() {
		try{
			return emvKernel.clearCertBlack();
		}catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int processExit() {
		try{
			return emvKernel.processExit();
		}catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int setIssrefResult(int nIssrefResult) {
		try{
			return emvKernel.setIssrefResult(nIssrefResult);
		}catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int setOfflinePinEntered(int nStatus, byte[] pPinBlock, int nPinBlockLen) {
		try{
			return emvKernel.setOfflinePinEntered(nStatus,pPinBlock,nPinBlockLen);
		}catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int getTransLog(int nRecNo, byte[] pOut) {
		try{
			// Buffer capacity comes from the array: a 512-byte pOut passes 512, and a null pOut
			// passes 0 instead of throwing here.
			return emvKernel.getTransLog(nRecNo,pOut,pOut==null?0:pOut.length);
		}catch (Exception e) {
			return -1;
		}
	}
	@Override
	public int getICCTagData(int nTag, byte[] pTagData) {
		try{
			return emvKernel.getICCTagData(nTag,pTagData);
		}catch (Exception e) {
			return -1;
		}
	}
	
	@Override
	public int setICCTagData(int nTag, byte[] pTagData) {
		try{
			return emvKernel.setICCTagData(nTag,pTagData);
		}catch (Exception e) {
			return -1;
		}
	}
}
