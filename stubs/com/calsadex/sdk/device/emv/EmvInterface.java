// Stand-in for the device SDK's emv.EmvInterface: the abstract device class its Impl extends.
package com.calsadex.sdk.device.emv;

import android.os.Handler;

import com.calsadex.sdk.device.Device;

public abstract class EmvInterface extends Device {
	public abstract void initialize(Handler handler);
	public abstract int getTagData(int nTag, byte[] pTagData);
	public abstract int preprocess(int nTagNum);
	public abstract String getVersion();
	public abstract int setTransAmount(long lTransAmount);
	public abstract int setOtherAmount(long lOtherAmount);
	public abstract int setTransType(byte nTransType);
	public abstract int setAccountTypeSelected(int nKernelType);
	public abstract int process();
	public abstract int isNeedAdvice();
	public abstract int isNeedSignature();
	public abstract int setForceOnline(int nIsForceOnline);
	public abstract int getCardCandidateList(byte[] pCandListData);
	public abstract int setCardCandidateListResult(int index);
	public abstract int setIdCheckResult(int nCheckRlt);
	public abstract int setOnlinePinEntered(int nStatus, byte[] pPinBlock, int nPinBlockLen);
	public abstract int setPinByPassConfirmed(int nIsByPass);
	public abstract int setOnlineResult(int nStatus, byte[] pRspCode, int nRspCodeLen);
	public abstract int clearAidParam();
	public abstract int updateAidParam(int lAidLength, byte[] pAidData);
	public abstract int clearCAPKParam();
	public abstract int updateCAPKParam(int lCapkLength, byte[] pCapkData);
	public abstract int setTerminalParam(byte[] pTerminalParamData);
	public abstract int setCardType(int nType);
	public abstract int addCardBlack(byte[] pCard);
	public abstract int addCertBlack(byte[] pCert);
	public abstract int clearCardBlack();
	public abstract int clearCertBlack();
	public abstract int processExit();
	public abstract int setIssrefResult(int nIssrefResult);
	public abstract int setOfflinePinEntered(int nStatus, byte[] pPinBlock, int nPinBlockLen);
	public abstract int getTransLog(int nRecNo, byte[] pOut);
	public abstract int getICCTagData(int nTag, byte[] pTagData);
	public abstract int setICCTagData(int nTag, byte[] pTagData);
}
