package com.calsadex.sdk.device.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.calsadex.android.util.SzztDebug;
import com.calsadex.sdk.device.Constants;
import com.calsadex.sdk.device.Device;
import com.calsadex.sdk.device.aidl.IOnSmartCardReaderListener;
import com.calsadex.sdk.device.aidl.ISmartCardReader;
import com.calsadex.sdk.device.aidl.ISmartCardReaderListener;
import com.calsadex.sdk.device.card.ATR;
import com.calsadex.sdk.device.card.SmartCardReader;
import com.calsadex.sdk.device.card.SmartCardSlotInfo;

import java.util.Collection;
import java.util.HashMap;

/**
 * SmartCard access class
 * 
 */
public class SmartCardReaderImpl extends SmartCardReader{

    /**
     * Slot information instance
     */
    public class SlotClient
    {
        /**
         * Slot index
         */
        public int slotIndex = -1;
        
        /**
         * Slot handle
         */
        public int handle = -1;
        
        /**
         * Slot status: 0 opened, 1 idle, 2 powered on, 3 powered off, 4 inserted, 5 removed
         */
        public int status = 1;
        
        /**
         * Slot information
         */
        public SmartCardSlotInfo slotInfo = null;

        /**
         * ATR information for specment slot
         */
        public ATR atr = null;
        
        public SCReaderListener listener;
        
        public SlotClient(int nSlotIndex, SCReaderListener listener)
        {
        	slotIndex = nSlotIndex;
        	this.listener = listener;
        }
        
        /**
         * Set slot status
         * 
         * @param status new slot status
         * @return 0
         */
        public int setStatus(int status)
        {
        	// Compared before the assignment below; an unchanged status wakes waiters but posts no
        	// listener event.
        	boolean isChanged = status != this.status;
            this.status = status;
            synchronized (this)
            {
            	this.notifyAll();
            }	
        	
            if (isChanged && listener != null) {
            	final int postedStatus = status;
            	try {
            	// Insert and remove events reach the listener on the main thread; only status 4
            	// (event 1) and status 5 (event 2) produce a callback.
            	handler.post(new Runnable() {
					@Override
					public void run() {
						// The runnable reports the status captured when it was posted, so a
						// second change before it runs does not hide this event.
						SzztDebug.w(tag, "mStatus-->" + postedStatus);
						if (postedStatus == 4) {
							listener.notify(slotIndex, 1);
						}
						if (postedStatus == 5) {
							listener.notify(slotIndex, 2);
						}
					}
				});
            	} catch (Exception e) {
				}
			}
            
        	return 0;
        }
        
        /**
         * release the resource of the slot
         */
        public void release()
        {
            // Closes the service handle before the fields are reset, since the reset discards the
            // handle.
            closeClientHandle(this.handle, this.status == 2);
            this.handle = -1;
            this.slotIndex = -1;
            this.listener = null;
            this.status = 1;
            
            // Marks the reader as force-closed; open() clears this flag again.
            mbForceClosed = true;
            
            slotInfo = null;
            
            if ((atr != null))
            {
                atr.destroy();
            }
            atr = null;
            
            // Wakes any thread waiting on this slot client so it can see the released state.
            synchronized (this)
            {
            	this.notifyAll();
            }
        }
        
        /**
         * Cancel card operation
         */
        public void cancelCard() 
        {
        	// Locks only this slot client, not the reader.
        	synchronized (this)
        	{
        	    try {
					cardReader.cancle(handle);
				} catch (Exception e) {
					e.printStackTrace();
				}
        	}
        }
    }
    
    /**
     * Slot information
     */
    public HashMap<Integer, SlotClient> slotClients;
    
    /**
     * ATR information
     */
    public ATR atr;

    /**
     * Smart card service instance
     */
    public ISmartCardReader cardReader;
    
    /**
     * Cached maximum slot number
     */
    public int cachedSlotCount = -1;

    /**
     * Module TAG
     */
    public String tag = "CPos"+SmartCardReaderImpl.class.getSimpleName();
    
    /**
     * Bound to the main looper so that every listener callback runs on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public SmartCardListener listenerStub = null;
    
    /**
     * Constructor
     * 
     * @param devMgr Device management instance
     */
    public SmartCardReaderImpl(DeviceManagerImpl devMgr)
    {
        cardReader = 
            ISmartCardReader.Stub.asInterface(devMgr.getDeviceBinderByType(mType));
        
        listenerStub = new SmartCardListener();
        
        slotClients = new HashMap<>();
    }
    
    /**
     * Get ATR information
     * @zzt-application
     * @return ATR
     */
    @Override
    public ATR getATR()
    {
        return atr;
    }
    
    /**
     * Send APDU to smart card
     * @zzt-application
     * @param byteArrayAPDU APDU Input APDU instruction buffer
     * @param byteArrayResponse Output data buffer
     * @return return actual byte length from card. Negative number if fail
     */
    @Override
    public int transmit(int nSlotIndex, byte[] byteArrayAPDU, byte[] byteArrayResponse) {
    	if (byteArrayAPDU == null || byteArrayResponse == null) {
    		return -102;
		}
        
        synchronized (this)
        {
            int nret = -1;
            SlotClient client = findClient(nSlotIndex);
            if (client == null)
            {
            	return nret;
            }
            // APDUs go only to slots in status 2, which powerOn() and isCardReady() set.
            if (client.status != 2)
            {
            	Log.e(tag, "Slot " + nSlotIndex + " is not powered on");
            	return nret;
            }
            try {
            	Log.e(tag, "client.nHandle:" + client.handle);
            	nret = cardReader.smartcardTransmit(client.handle, byteArrayAPDU, byteArrayResponse);
            } catch(Exception e) {
            	Log.e(tag, " " + e.getMessage());
            }
            return nret;
        }
    }
    
    /**
     * Set smart card slot information
     * @zzt-application
     * @param nSlotIndex Mcard slotIndex
     * @param slotInfo Slot information
     * @return return 0 if successful. Negative number if fail
     */
    @Override
    public int setSlotInfo(int nSlotIndex, SmartCardSlotInfo slotInfo)
    {
    	if (slotInfo == null)
    	{
    		return -102;
    	}
    	
        synchronized (this)
        {
            int nret = 0;
            
            SlotClient client = findClient(nSlotIndex);
            if (client == null)
            {
            	return -1;
            }
            
            try {
            	nret = cardReader.smartcardSetSlotInfo(client.handle, slotInfo);
            } catch(Exception e) {
            	Log.e(tag, " " + e.getMessage());
            }
            
            // The new info is kept even when the service call fails or throws.
            client.slotInfo = null;
            client.slotInfo = slotInfo;
            
            return nret;
        }
    }
    
    /**
     *  query slot if have Smartcard.
     * @zzt-application
     * 
     * @return if have card return 1.
     *          if no card return 0.
     */
    @Override
    public int isCardReady(int nSlotIndex)
    {
        int nret = 0;
       
        synchronized (this)
        {
            SlotClient client = findClient(nSlotIndex);
            if (client == null)
            {
            	return -1;
            }
            
        	try {
				nret = cardReader.smartcardQueryPresence(client.handle);
				// A positive presence result also marks the slot as powered on, which lets
				// transmit() proceed.
				if (nret > 0)
				{
					client.setStatus(2);//update slot status
				}
			} catch(Exception e) {
				Log.e(tag, " " + e.getMessage());
			}
        	
        	return nret;
        }
    }

    /**
     * 获取当前设备中支持的最大卡槽个数
     * @zzt-application
     * 
     * @return Returns the maximum number of slots Negetive number if fail
     */
    @Override
    public int queryMaxSlotNumber() {
    	// The first successful count is cached; -1 means not yet known, so a failed query is
    	// retried on the next call.
    	if (cachedSlotCount != -1) {
			return cachedSlotCount;
		}
	
    	try {
    		cachedSlotCount = cardReader.smartcardQueryMaxNumber();
    	} catch (Exception e) {
    		Log.e(tag, " " + e.getMessage());
    		cachedSlotCount = -1;//允许重试
    	}
    	
    	return cachedSlotCount;
    }
    
    /**
     * 阻塞实现等待用户刷卡或删卡
     * @zzt-application
     * 
     * @param nSlotIndex 卡槽号
     * @param waitMs 等待的时间
     * @return 查询结果，发生异常时则返为负数
     */
    @Override
    public int waitForCard(int nSlotIndex, int waitMs)
    {
    	int result = -1;
    	
    	// Timeouts below Constants.WAIT_INFINITE are rejected with -102.
    	if (waitMs < Constants.WAIT_INFINITE) {
    		return -102;
		}    	
    	
    	if (!isSlotValid(nSlotIndex)) {
    		return -102;
		}    	
    	
    	try {
    		if (cardReader != null) {
    			// Returns -1 when there is no service or the call throws.
    			result = cardReader.waitForCard(nSlotIndex, waitMs);
			}
		} catch (Exception e) {
			Log.e(tag, " " + e.getMessage());
		}
    	return result;
    }
    
    /**
     * 判断卡槽号是否有效
     * 
     * @return true if the slot index is below the maximum slot number
     */
    public final boolean isSlotValid(int nSlotIndex) {
    	Log.e(tag, "nSlotIndex-->" + nSlotIndex + " queryMaxSlotNumber-->" + queryMaxSlotNumber());
		// Only the upper bound is checked, and each call may query the service until a count has
		// been cached.
		return nSlotIndex < queryMaxSlotNumber();
    }
    
    /**
     * 初始化SmartCard
     */
    public final void initCard() {
    	try {
			int nret = cardReader.smartcardInit(listenerStub);
			if (nret != 0) {
				Log.e(tag, "init error:" + String.format("0x%x", nret));
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(tag, "init error:" + e.getMessage());
		}
    }
    
	/**
	 * 终止SmartCard (no slot opened)
	 */
    public final void terminateCard() {
    	// The service is terminated only once every slot has been closed; otherwise this call does
    	// nothing.
    	if (slotClients.isEmpty()) {
    		try {
    			int nret = cardReader.smartcardTerminate();
    			
    			if (nret != 0) {
    				Log.e(tag, "terminate error:" + Device.getErrorCodeInHex(nret));
    			}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(tag, "init error:" + e.getMessage());
			}
		}
    }
    
    @Override
    public int open(int nSlotIndex, SCReaderListener clientListener) {
        synchronized (this)
        {
            mbForceClosed = false;
            mbForceCancle = false;
        
            if (!isSlotValid(nSlotIndex)) {
			    return -102;
		    }
        
            // Registers listenerStub with the service on every open; a failure is only logged, and
            // the open goes ahead.
            initCard();
        
            int nret = -1;

            SlotClient client = findClient(nSlotIndex);
            // Reopening a slot closes the earlier handle and drops its client before a new handle
            // is requested.
            if (client != null)
            {
        	    closeClientHandle(client.handle, client.status == 2);
        	    slotClients.remove(nSlotIndex);
            }
            client = new SlotClient(nSlotIndex, clientListener);

            try {
        	    nret = cardReader.smartcardOpen(nSlotIndex);
        	    if (nret >= 0) {
        		    client.handle = nret;
        		    // Set directly rather than through setStatus(), so opening never posts a
        		    // listener event.
        		    client.status = 0;
        		
        		    if (slotClients.containsKey(nSlotIndex)) {
        			    slotClients.remove(nSlotIndex);
				    }
        		
        		    slotClients.put(nSlotIndex, client);
        	        mStatus = 240;
				    // On success the caller gets the slot index, not the service handle; on
				    // failure, the service's negative code, or -1 if the call threw.
				    return client.slotIndex;
			    } else {
				    Log.e(tag, "open slot " + nSlotIndex + " fail: " + Device.getErrorCodeInHex(nret));
			    }

		    } catch (Exception e) {
			    e.printStackTrace();
			    Log.e(tag, "open slot " + nSlotIndex + " fail: " + e.getMessage());
		    }
            return nret;
        }
    }

    /**
     * 关闭SmartCard Reader
     */
    @Override
    public int close() {
    	Log.e(tag, "close");
    	synchronized (this)
    	{
    		Collection<SlotClient> clients = slotClients.values();
    		// release() resets each client but does not change the map, so iterating the values
    		// here is allowed.
    		for (SlotClient client : clients) {
    			client.release();
    		}
    		slotClients.clear(); //清空
            // Runs after the map is cleared, because terminateCard() only terminates the service
            // when no slot client remains.
            terminateCard();
	    	// Status 1 is used here for the closed reader; open() sets 240.
	    	mStatus = 1;
	    	return 0;
    	}
    }
    
    public final SlotClient findClient(int nSlotIndex) {
    	return slotClients.get(nSlotIndex);
	}

    @Override
    public int close(int nSlotIndex)
    {
        int nret = 0;
        
        // Checked before taking the lock; a valid slot that is not open gives -1.
        if (!isSlotValid(nSlotIndex)) {
			return -102;
		}
        synchronized (this)
        {
            SlotClient client = findClient(nSlotIndex);
            if (client == null)
            {
        		nret = -1;
            } else {
				client.release();
				slotClients.remove(nSlotIndex);
				// Must follow the removal above; with this slot still in the map, terminateCard()
				// would do nothing.
				terminateCard();
				nret = 0;
			}
            return nret;
        }
    }
    
    public final void closeClientHandle(final int handle, final boolean isPowerOff)
    {
        synchronized (this)
        {
            try
            {
                cardReader.smartcardClose(handle);
            }
            catch (Exception e){
            	e.printStackTrace();
            }
        }
    }

    /**
     * Get slot information
     * 
     * @param slotIndex
     * @return slot information, null if the slot is not opened
     */
    @Override
    public SmartCardSlotInfo getSlotInfo(int slotIndex)
    {
        synchronized (this)
        {
            SlotClient client = findClient(slotIndex);
            if (client == null)
            {
            	return null;
            }
            
            return client.slotInfo;
        }
    }
    
    /**
     * 获取所有打开的卡槽号列表
     * @return 卡槽号列表
     */
    @Override
    public int[] getOpenedSlotIndexes()
    {
        synchronized (this)
        {
            if (slotClients.size() == 0)
            {
                return new int[0];
            }
            
            int i = 0;
            
            // Order follows HashMap iteration, not the slot index.
            int[] nret = new int[slotClients.size()];
            Collection<SlotClient> clients = slotClients.values();
            for (SlotClient client : clients) {
            	nret[i++] = client.slotIndex;
            }
            
            return nret;
        }
    }
    
    /**
     * Get current status
     * 
     * @return current device status
     */
    @Override
    public int getStatus()
    {
        synchronized (this)
        {
            return mStatus;
        }
    }
    
    /**
     * 给卡片上电
     * @zzt-application
     * 
     * @param nSlotIndex  Slot index
     * @param buffer Buffer for receive ATR
     * @return Returns ATR length if success, otherwise return a negativate number as an error code
     */
    @Override
    public int powerOn(int nSlotIndex, byte[] buffer) {
    	int ret = -1;
    	
    	if (buffer == null) {
			return -102;
		}
    	
        SlotClient client = findClient(nSlotIndex);
        if (client == null)
        {
        	return ret;
        }
        
		try {
			// Supplies an empty slot info for the service to use when none was set for this slot.
			if (client.slotInfo == null) {
				client.slotInfo = new SmartCardSlotInfo();
			}
			Log.e(tag, "client.slotInfo:" + client.slotInfo);
			int cardType = cardReader.smartcardGetCardType(client.handle);
			// card types 1 and 2 are connected instead of powered on
			if (cardType == 1 || cardType == 2) {
				ret = cardReader.smartcardConnect(client.handle, buffer);
			} else {
				ret = cardReader.smartcardPowerOn(client.handle, buffer, client.slotInfo);
			}

			// Status 2 posts no listener event; only statuses 4 and 5 do.
			if (ret >= 0)
			{
				client.setStatus(2);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	/**
	 * 卡片下电
	 * @zzt-application
	 * 
	 * @param nSlotIndex Slot index
	 * @return Negative number if failed.
	 */
	@Override
	public int powerOff(int nSlotIndex) {
		int ret = -1;
		SlotClient client = findClient(nSlotIndex);
		if (client != null) {
	        try {
	        	int cardType = cardReader.smartcardGetCardType(client.handle);
				if (cardType == 1 || cardType == 2) {
					ret = cardReader.smartcardDisconnect(client.handle);
				} else {
					ret = cardReader.smartcardPowerOff(client.handle);
				}
	        	if (ret >= 0) {
					client.setStatus(3);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
        
        return ret;
	}
	
	/** 
	 * Query smoart card insert status
	 * @zzt-application
	 * @return smoart card slot exist status, 0x00:no smoart card, 0x01:have smoart card
	 */
	@Override
	public int queryPresence(int slotIndex) {
		int result = 0;
		try {
			// The slot index itself is passed here, so this does not need an opened slot; an
			// exception gives 0, the same as no card.
			result = cardReader.smartcardQueryPresence(slotIndex);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(tag, " " + e.getMessage());
		}
        return result;
    }
	
	/**
     * Interrupt card operation
     * @zzt-application
     */
	@Override
	public void cancle(int nSlotIndex)
    {
        // Does nothing when the slot is not open.
        SlotClient client = findClient(nSlotIndex);
        if (client == null)
        {
            return;
        }
        
        client.cancelCard();
    }
	
	/**
	 * 密码校验
	 * @zzt-application
	 * 
	 * @param nSlotIndex 卡槽号
	 * @param key 密钥
	 * @param keyType 密钥类型
	 * @return Negative number if fail
	 */
	@Override
	public int verify(int nSlotIndex, byte[] key, int keyType) {
		
		if (key == null) {
			return -102;
		}
		
		int result = -1;
		try {
			SlotClient client = findClient(nSlotIndex);
			// Gives -1 when the slot is not open or the call throws.
			if (client != null) {
				result = cardReader.smartcardVerify(client.handle, key, keyType);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(tag, " " + e.getMessage());
		}
		return result;
	}

	/**
	 * 读取数据
	 * @zzt-application
	 * 
	 * @param nSlotIndex 卡槽号
	 * @param area 区域
	 * @param address 地址
	 * @param byteArrayData 数据缓冲区
	 * @return return actual byte length from card. Negative number if fail
	 */
	@Override
	public int read(int nSlotIndex, int area, int address, byte[] byteArrayData) {

		if (byteArrayData == null) {
			return -102;
		}
		
		int result = -1;
		try {
			SlotClient client = findClient(nSlotIndex);
			if (client != null) {
				result = cardReader.smartcardRead(client.handle, area, address, byteArrayData);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(tag, " " + e.getMessage());
		}
		return result;
	}

	/**
	 * 写入数据
	 * @zzt-application
	 * 
	 * @param nSlotIndex 卡槽号
	 * @param area 区域
	 * @param address 地址
	 * @param data 数据缓冲区
	 * @return Negative number if fail
	 */
	@Override
	public int write(int nSlotIndex, int area, int address, byte[] data) {
		
		if (data == null) {
			return -102;
		}
		
		int result = -1;
		try {
			SlotClient client = findClient(nSlotIndex);
			if (client != null) {
				result = cardReader.smarcardWrite(client.handle, area, address, data);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(tag, " " + e.getMessage());
		}
		return result;
	}
	
	@Override
	public int listenerForCard(int nSlotIndex, int timeout, final SmartCardReaderForCardListener listener) {
		
		if (timeout < Constants.WAIT_INFINITE) {
    		return -102;
		}    	
		
		if (!isSlotValid(nSlotIndex)) {
			// This is reported on the calling thread, while service events are posted to the main
			// thread.
			listener.onNotify(nSlotIndex, -1, -102);
			return -102;
		}
		
		try {			
			if (cardReader != null) {

				// Callbacks arrive on a binder thread and are forwarded to the main thread through
				// the handler.
				cardReader.listenerForCard(nSlotIndex, timeout, new IOnSmartCardReaderListener.Stub() {

					@Override
					public int onNotify(final int nCard, final int nEvent, final int retCode) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								listener.onNotify(nCard, nEvent, retCode);
							}
						});
						
						//远程通知不用等待回调，直接返回0
						return 0;
					}
			    });
			}
		} catch (Exception e) {
			// Any failure to register is reported to the listener as event -1 with code -1; the
			// method itself still returns 0.
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onNotify(nSlotIndex, -1, -1);
				}
			});
		}
		
		return 0;
	}
	
	public class SmartCardListener extends ISmartCardReaderListener.Stub
	{
		
		@Override
		public int smartCardNotify(int nSlotIndex, int nEvent) throws RemoteException {
			Log.e(tag, String.format("SmartCard Notify:%d,%d", nSlotIndex, nEvent));
			synchronized (SmartCardReaderImpl.this) {
				SlotClient client = SmartCardReaderImpl.this.findClient(nSlotIndex);
				if (client == null) {
					Log.e(tag, "no client opened slot " + nSlotIndex);
					return 0;
				}
				// Event 0 means inserted (status 4) and event 1 means removed (status 5); other
				// events and unopened slots are ignored.
				if (nEvent == 0) {
					Log.w(tag, "card " + nSlotIndex + " is inserted");
					client.setStatus(4);
				}
				else if (nEvent == 1) {
					Log.w(tag, "card " + nSlotIndex + " is removed");
					client.setStatus(5);
				}
			}

			return 0;
		}
		
	}

	@Override
	public int lock(int nSlotIndex) {
		// Gives -1 when the slot is not open or the call throws.
		int result = -1;
		try {
			SlotClient client = findClient(nSlotIndex);
			if (client != null) {
				result = cardReader.swallow(client.handle);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(tag, " " + e.getMessage());
		}
        return result;
	}	
	
	@Override
	public int unlock(int nSlotIndex) {
		int result = -1;
		try {
			SlotClient client = findClient(nSlotIndex);
			if (client != null) {
				result = cardReader.reject(client.handle);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(tag, " " + e.getMessage());
		}
        return result;
	}
	
	@Override
	public int getCardType(int nSlotIndex) {
		// Gives -1 when the slot is not open or the call throws.
		int result = -1;
		try {
			SlotClient client = findClient(nSlotIndex);
			if (client != null) {
				result = cardReader.smartcardGetCardType(client.handle);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(tag, " " + e.getMessage());
		}
        return result;
	}
}
