package com.calsadex.sdk.system;

import android.content.Context;
import android.content.pm.PackageManager;

import com.calsadex.android.util.SzztDebug;
import com.calsadex.sdk.system.aidl.IHwSecurityManager;

/**
 * HwSecurityManager class provides methods
 * that control the HwSecurityManager service.
 */
public class HwSecurityManager {
	/**
	 * Evaluates to "HwSecurityManager-SDK:". It is not final, so it can be reassigned at runtime.
	 */
	public static String TAG = HwSecurityManager.class.getSimpleName() + "-SDK:";
	
	/** Private key type */
	static final public int CERT_TYPE_PRIVATEKEY	= 0x00;
	/** Local id RSA PublicKey */
	static final public int CERT_TYPE_OWNER			= 0x01;
	/** Remote id RSA PublicKey */
	static final public int CERT_TYPE_PUBLICKEY		= 0x02;
	/** CA RSA PublicKey */
	static final public int CERT_TYPE_APPROOT		= 0x03;
	/** Communication encryption key type */
	static final public int CERT_TYPE_COMMUNICATION	= 0x04;
	
	/** CertPEM or PrivateKeyPEM encoder type */
	static final public int FORMAT_PEM				= 0x00;
	/** PublicKeyOID PublicKeyCopyright PublicKeyContent  or PrivateKey */
	static final public int FORMAT_DER				= 0x01;
	
	/** Main asymmetric algorithm used in current system */
	static final public int ALGORITHM_RSA = 0x01;
	
	/** Buffer size used for RSA encryption algorithms */
	static final public int BUFF_SIZE = 1024 * 10;
	
	/**
	 * May be null. Every method checks it after the permission check and returns an error value
	 * instead of throwing.
	 */
	public IHwSecurityManager securityService;
	public Context context = null;
	
	/**
	 * Both references are stored as given. context must be non-null, because hasPermission calls
	 * it before any null check.
	 */
	public HwSecurityManager(IHwSecurityManager securityService, Context context) {
		this.securityService = securityService;
		this.context = context;
	}
	
	/**
	 * Permission is granted if the name is listed in SystemManager.mPerm or the package manager
	 * reports it granted to this package. Either source alone is enough. A null permission always
	 * yields false.
	 */
	public final boolean hasPermission(String permission) {
		PackageManager pm = context.getPackageManager();
		boolean permComing = false;
		if (permission != null) {
			if (SystemManager.mPerm != null) {
				for (String perm : SystemManager.mPerm) {
					if (permission.equals(perm)) {
						permComing = true;
						break;
					}
				}
			}

			// This runs even after a list match. It can only add a grant, never revoke one.
			if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
				permComing = true;
			}
		}
		return permComing;
	}
	
	/**
	 * Open HwSecurityManager module, should be called before other APIs
	 *
	 * @return     return 0 success, or error code
	 */
	public int open(){
		// Permission is checked before the service. A caller without permission therefore gets
		// -1001 even when no service is bound.
		if (!hasPermission("android.permission.CLOUDPOS_SAFE_MODULE_READONLY")) {
			return -1001;
		}
		if (securityService == null) {
			return -1;
		}

		// Any exception from the remote call becomes -1. Only open logs the message.
		try {
			return securityService.open();
		}
		catch (Exception e) {
			SzztDebug.e(TAG, "open failed:" + e.getMessage());
			return -1;
		}
	}
	
	/**
	 * Close HwSecurityManager module, should be called after using HwSecurityManager module
	 *
	 * @return     return 0 success, or error code
	 */
	public int close(){
		if (!hasPermission("android.permission.CLOUDPOS_SAFE_MODULE_READONLY")) {
			return -1001;
		}
		if (securityService == null) {
			return -1;
		}

		try {
			return securityService.close();
		}
		catch (Exception e) {
			return -1;
		}
	}
	
	/**
	 * Is end user tampered
	 *
	 * @return     true:tampered false:untampered
	 */
	public boolean isTampered(){
		// Missing permission or a missing service reports false (untampered).
		if (!hasPermission("android.permission.CLOUDPOS_SAFE_MODULE_READONLY")) {
			return false;
		}
		if (securityService == null) {
			return false;
		}
		// A remote call that throws reports true. An error during the check therefore counts as
		// tampered, unlike the two early returns above.
		try {
			return securityService.isTampered();
		} catch (Exception e) {
			return true;
		}
	}
	
	/**
	 * Injection certificate
	 * note: As an example, only for reference
	 *
	 * @param certType     CERT_TYPE_APPROOT/CERT_TYPE_COMMUNICATION and so on
	 * @param bufCert      input certificate data
	 * @param certAlias    none
	 * @param certFormat   FORMAT_DER/FORMAT_PEM
	 * @return             true:success false:fail
	 */
	public boolean injectRootCertificate(int certType, byte[] bufCert, String certAlias, int certFormat){
		// Injection, key-pair generation and CSR generation require the INJECT permission.
		// Deletion requires DELETE. Reads, crypto, random and the defender calls require READONLY.
		if (!hasPermission("android.permission.CLOUDPOS_SAFE_MODULE_INJECT")) {
			return false;
		}
		if (securityService == null) {
			return false;
		}

		try {
			return securityService.injectRootCertificate(certType, bufCert, certAlias,certFormat);
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Injection certificate
	 * note: As an example, only for reference
	 *
	 * @param bufCert       input certificate data
	 * @param certAlias     key certificate's index
	 * @param keyAlias      the public key corresponding to the prikey by use the index
	 * @param certFormat    FORMAT_DER/FORMAT_PEM
	 * @return              true:success false:fail
	 */
	public boolean injectPublicKeyCertificate(byte[] bufCert, String certAlias, String keyAlias, int certFormat){
		if (!hasPermission("android.permission.CLOUDPOS_SAFE_MODULE_INJECT")) {
			return false;
		}
		if (securityService == null) {
			return false;
		}
		try {
			return securityService.injectPublicKeyCertificate(bufCert, certAlias,keyAlias, certFormat);
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Get certificate
	 * note: As an example, only for reference
	 *
	 * @param certType    CERT_TYPE_APPROOT/CERT_TYPE_COMMUNICATION and so on
	 * @param certAlias   none
	 * @param certFormat  FORMAT_DER
	 * @return            byte[]  CERT_TYPE_COMMUNICATION need.
	 */
	public byte[] getCertificate(int certType, String certAlias, int certFormat){
		// A null result means no permission, no service or a failed call. Callers cannot tell
		// these apart.
		if (!hasPermission("android.permission.CLOUDPOS_SAFE_MODULE_READONLY")) {
			return null;
		}
		if (securityService == null) {
			return null;
		}
		try {
			return securityService.getCertificate(certType,certAlias,certFormat);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Delete certificate
	 * note: As an example, only for reference
	 *
	 * @param certType    CERT_TYPE_APPROOT/CERT_TYPE_COMMUNICATION and so on
	 * @param certAlias   none
	 * @return            true:success false:fail
	 */
	public boolean deleteCertificate(int certType, String certAlias){
		if (!hasPermission("android.permission.CLOUDPOS_SAFE_MODULE_DELETE")) {
			return false;
		}
		if (securityService == null) {
			return false;
		}
		try {
			return securityService.deleteCertificate(certType,certAlias);
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Delete keypair
	 *
	 * @param keyAlias
	 * @return            true:success false:fail
	 */
	public boolean deleteKeyPair(String keyAlias){
		if (!hasPermission("android.permission.CLOUDPOS_SAFE_MODULE_DELETE")) {
			return false;
		}
		if (securityService == null) {
			return false;
		}
		try {
			return securityService.deleteKeyPair(keyAlias);
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Generate keypair
	 * note: As an example, only for reference
	 *
	 * @param keyAlias
	 * @return           true:success false:fail
	 */
	public boolean generateKeyPair(String keyAlias){
		if (!hasPermission("android.permission.CLOUDPOS_SAFE_MODULE_INJECT")) {
			return false;
		}
		if (securityService == null) {
			return false;
		}
		try {
			return securityService.generateKeyPair(keyAlias);
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Generate CSR
	 * note: As an example, only for reference
	 *
	 * @param keyAlias
	 * @param SubjectName              " CN=1642481642" NOTICE:SubjectName format is n=
	 * @return                         CSR content, must safe transport to Ca
	 */
	public byte[] generateCSR(String keyAlias, String SubjectName){
		if (!hasPermission("android.permission.CLOUDPOS_SAFE_MODULE_INJECT")) {
			return null;
		}
		if (securityService == null) {
			return null;
		}
		try {
			return securityService.generateCSR(keyAlias,SubjectName);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * RSA encrypt
	 * note: As an example, only for reference
	 *
	 * @param keyAlias
	 * @param clearData     clear data(length <= 1024)
	 * @return              encrypted datas
	 */
	public byte[] doRSAEncrypt(String keyAlias, byte[] clearData){
		// Every failure path returns null, with no error code. A null from the service itself is
		// passed through unchanged.
		if (!hasPermission("android.permission.CLOUDPOS_SAFE_MODULE_READONLY")) {
			return null;
		}
		if (securityService == null) {
			return null;
		}
		try {
			return securityService.doRSAEncrypt(keyAlias, clearData);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * RSA decrypt
	 * note: As an example, only for reference
	 *
	 * @param keyAlias
	 * @param secrecyData  encrypted datas
	 * @return             decrypted datas
	 */
	public byte[] doRSADecrypt(String keyAlias, byte[] secrecyData){
		if (!hasPermission("android.permission.CLOUDPOS_SAFE_MODULE_READONLY")) {
			return null;
		}
		if (securityService == null) {
			return null;
		}
		try {
			return securityService.doRSADecrypt(keyAlias, secrecyData);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Get random
	 * note: As an example, only for reference
	 *
	 * @param size   [1-1024]
	 * @return       random datas, return null is failed.
	 */
	public byte[] getRandom(int size){
		if (!hasPermission("android.permission.CLOUDPOS_SAFE_MODULE_READONLY")) {
			return null;
		}
		if (securityService == null) {
			return null;
		}
		try {
			return securityService.getRandom(size);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Query all primary key labels
	 * note: As an example, only for reference
	 *
	 * @return All primary key labels, terminated with': ', return null is failed.
	 */
	public byte[] queryPrivateKeyLabels(){
		if (!hasPermission("android.permission.CLOUDPOS_SAFE_MODULE_READONLY")) {
			return null;
		}
		if (securityService == null) {
			return null;
		}
		try {
			return securityService.queryPrivateKeyLabels();
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Query all of one type certificate label
	 * note: As an example, only for reference
	 *
	 * @param  certType  CERT_TYPE_APPROOT/CERT_TYPE_COMMUNICATION and so on
	 * @return           All labels of one type certificate, terminated with ': ', return null is failed.
	 */
	public byte[] queryCertLabels(int certType){
		if (!hasPermission("android.permission.CLOUDPOS_SAFE_MODULE_READONLY")) {
			return null;
		}
		if (securityService == null) {
			return null;
		}
		try {
			return securityService.queryCertLabels(certType);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Query total count of primary key labels
	 * note: As an example, only for reference
	 *
	 * @return     total of primary key, return -1 is failed.
	 */
	public int queryPrivateKeyCount(){
		// Without permission this returns -1001, not -1. Any negative result means failure, never
		// a count.
		if (!hasPermission("android.permission.CLOUDPOS_SAFE_MODULE_READONLY")) {
			return -1001;
		}
		if (securityService == null) {
			return -1;
		}
		try {
			return securityService.queryPrivateKeyCount();
		} catch (Exception e) {
			return -1;
		}
	}
	
	/**
	 * Query of one type certificate label total count
	 * note: As an example, only for reference
	 *
	 * @param  certType  CERT_TYPE_APPROOT/CERT_TYPE_COMMUNICATION and so on
	 * @return           return total of one type certificate, return -1 is failed.
	 */
	public int queryCertCount(int certType){
		if (!hasPermission("android.permission.CLOUDPOS_SAFE_MODULE_READONLY")) {
			return -1001;
		}
		if (securityService == null) {
			return -1;
		}
		try {
			return securityService.queryCertCount(certType);
		} catch (Exception e) {
			return -1;
		}
	}
	
	/**
	 * Clear defender status
	 * note: As an example, only for reference
	 *
	 * @return   true:success false:fail
	 */
	public boolean clearDefenderStatus(){
		if (!hasPermission("android.permission.CLOUDPOS_SAFE_MODULE_READONLY")) {
			return false;
		}
		if (securityService == null) {
			return false;
		}
		try {
			// Any non-negative status from the service is treated as success.
			return securityService.clearDefenderStatus() >= 0;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Enable or disable defender
	 * note: As an example, only for reference
	 *
	 * @param  bEnable   true:Enable false:Disable
	 * @return         true:success false:fail
	 */
	public boolean enableDefender(boolean bEnable){
		if (!hasPermission("android.permission.CLOUDPOS_SAFE_MODULE_READONLY")) {
			return false;
		}
		if (securityService == null) {
			return false;
		}
		// The service takes an int flag: true becomes 1 and false becomes 0.
		int b = bEnable ? 1 : 0;
		try {
			// As with clearDefenderStatus, any status of 0 or above counts as success.
			return securityService.enableDefender(b) >= 0;
		} catch (Exception e) {
			return false;
		}
	}
}
