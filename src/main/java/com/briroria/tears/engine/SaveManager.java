/*
 * Persists progress in two ways. Small values such as gold, boss flags, resident counts, explored
 * amounts and the reward time live in the property file tears.eternal, which is rewritten
 * encrypted with md5Key on every set. Whole SaveData objects go to tears.eternal.<id> files
 * through AES/CBC. All keys and the IV are digests of the login id with a fixed suffix, made in
 * the constructor, so a different login id derives different keys.
 */
package com.briroria.tears.engine;

import com.lantafen.android.util.ErrorLog;
import com.lantafen.tool.Closer;
import com.lantafen.tool.PropertyFile;
import com.briroria.tears.engine.object.dungeon.Dungeon;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SaveManager
{
	private GameSession game;
	private String savePath;
	
	private byte[] md5Key;	// 속성 저장 파일을 암호화하기 위한 MD5 해시 키
	private byte[] aesKey;	// 저장 데이터를 암호화하기 위한 SHA-256 해시 AES 키
	private byte[] iv;		// MD5 해시로 만든 aes 초기화 벡터
	private PropertyFile store;
	
	/**
	 * Any exception here is reported through ErrorLog and not rethrown, so construction still
	 * completes.
	 */
	public SaveManager(GameSession aGame, File aPath, String aLoginId)
	{
		game = aGame;
		savePath = aPath.getAbsolutePath();
		
		try
		{
			md5Key = MessageDigest.getInstance("MD5").digest((aLoginId + "t").getBytes());
			aesKey = MessageDigest.getInstance("SHA-256").digest((aLoginId + "t").getBytes());
			iv = MessageDigest.getInstance("MD5").digest((aLoginId + "t").getBytes());
			
			File tagetFile = new File(savePath + File.separator + "tears.eternal");
			
			if(GameConfig.debugMode && GameConfig.resetSaveOnStart)
			{	// 디버그 설정에서는 기존 저장데이터를 지움.
				if(tagetFile.exists())
				{
					tagetFile.delete();
				}
			}
			
			try
			{
				store = new PropertyFile(tagetFile.getAbsolutePath(), true, md5Key);
			}
			catch(Exception e)
			{	// 키로 열지 못하면 키 없이 연다.
				// A store opened this way is rewritten encrypted by the next putValue, because
				// saving always uses md5Key.
				store = new PropertyFile(tagetFile.getAbsolutePath(), true);
			}
		}
		catch(Exception e)
		{
			ErrorLog.report(e);
		}
	}
	
	/**
	 * Every write saves the whole store at once. Failures are logged and swallowed, so callers
	 * cannot tell that a value was not persisted.
	 */
	private void putValue(String aKey, Object aValue)
	{
		try
		{
			store.setValue(aKey, aValue);
			store.saveEncrypted("UTF-8", md5Key);
		}
		catch(Exception e)
		{
			ErrorLog.report(e);
		}
	}
	
	public void setDungeonVersion(int aVersion)
	{
		putValue("key.event.updatedungeon.version", Integer.valueOf(aVersion));
	}

	public void setGold(long aGold)
    {
        putValue("key.player.gold", Long.valueOf(aGold));
    }

    /**
     * With 5 stored, passing 3 changes nothing, while passing 7 stores 7.
     */
    public void setExplored(Dungeon aLocation, int aExplored)
	{
		if(aExplored > getExplored(aLocation))
		{	// 더 많이 탐색한 경우만 저장한다.
			putValue("key.explored." + aLocation.getId(), Integer.valueOf(aExplored));
		}
	}
	
	/**
	 * readSave rejects any file whose trailing tag differs, so changing this suffix makes every
	 * existing save read as null. For id a the tag is a1.
	 */
	private String saveVersionTag(String aSaveId)
	{
		return aSaveId + "1";
	}

	public void writeSave(String aSaveId, SaveData aSave)
	{
		ObjectOutputStream oos = null;
		
		try
		{
			// append is false, so each write replaces the whole file for that id.
			File f = new File(savePath + File.separator + "tears.eternal." + aSaveId);
			Cipher outputCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			outputCipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
			
			oos = new ObjectOutputStream(new CipherOutputStream(new FileOutputStream(f, false), outputCipher));
			// SaveData is written before the tag, and readSave reads them back in the same order.
			oos.writeObject(aSave);
			oos.writeObject(saveVersionTag(aSaveId));
			oos.flush();
		}
		catch(Exception e)
		{
			ErrorLog.report(e);
		}
		finally
		{
			// The cipher's final padded block is written only when the stream chain is closed, so
			// this close completes the file.
			Closer.closeObject(oos);
		}
	}
	
	/**
	 * Returns null on any failure, each reported through ErrorLog: a missing file, a decryption or
	 * deserialization error, or a tag mismatch.
	 */
	public SaveData readSave(String aSaveId)
	{
		ObjectInputStream decryptOIS = null;
		FileInputStream fis = null;
		
		try
		{
			File f = new File(savePath + File.separator + "tears.eternal." + aSaveId);
			Cipher outputCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			outputCipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
			
			fis = new FileInputStream(f);
			decryptOIS = new ObjectInputStream(new CipherInputStream(fis, outputCipher));
			
			SaveData newSave = (SaveData) decryptOIS.readObject();
			
			String saveIdTag = (String) decryptOIS.readObject();
			if(!saveVersionTag(aSaveId).equals(saveIdTag))
			{	// 세이브 데이터의 버전 태그가 다르면 오래된 데이터로 보고 읽지 않음.
				throw new Exception("save data for " + aSaveId + " is old version.");
			}
			
			return newSave;
		}
		catch(Exception e)
		{
			ErrorLog.report(e);
		}
		finally
		{
			Closer.closeObject(decryptOIS);
			// fis is closed separately because the ObjectInputStream constructor reads a header
			// and can throw before decryptOIS is assigned.
			Closer.closeObject(fis);
		}
		
		return null;
	}
	
	/**
	 * The in-memory flag is set before the write, so it holds for this session even if saving
	 * fails.
	 */
	public void markMeetBossLass()
	{
		game.getEvents().getFlags().meetBossLass = true;
		putValue("key.meet.boss.lass", Boolean.valueOf(true));
	}
	
	public void markMeetBossKingCaveRhino()
	{
		game.getEvents().getFlags().meetBossKingCaveRhino = true;
		putValue("key.meet.boss.kingcaverhino", Boolean.valueOf(true));
	}

	public void markMeetBossMist()
	{
		game.getEvents().getFlags().meetBossMist = true;
		putValue("key.meet.boss.mist", Boolean.valueOf(true));
	}
	
	public void markMeetBossVampire()
	{
		game.getEvents().getFlags().meetBossVampire = true;
		putValue("key.meet.boss.vampire", Boolean.valueOf(true));
	}
	
	public void markMeetBossBlaster()
	{
		game.getEvents().getFlags().meetBossBlaster = true;
		putValue("key.meet.boss.blaster", Boolean.valueOf(true));
	}
	
	public void markMeetBossKali()
	{
		game.getEvents().getFlags().meetBossKali = true;
		putValue("key.meet.boss.kali", Boolean.valueOf(true));
	}
	
	public void markDefeatBossPromena()
	{
		game.getEvents().getFlags().depeatBossPromena = true;
		putValue("key.defeat.boss.promena", Boolean.valueOf(true));
	}
	
	public void setSpinebasherCount(int aCount)
	{
		putValue("key.resident.spinebasher.count", Integer.valueOf(aCount));
	}

	public void setArtistCount(int aCount)
	{
		putValue("key.resident.artist.count", Integer.valueOf(aCount));
	}

	public void setGirlCount(int aCount)
	{
		putValue("key.resident.girl.count", Integer.valueOf(aCount));
	}

	public void setMerchantCount(int aCount)
	{
		putValue("key.resident.merchant.count", Integer.valueOf(aCount));
	}

	public void setEngineerCount(int aCount)
	{
		putValue("key.resident.engineer.count", Integer.valueOf(aCount));
	}

	/**
	 * Stores wall-clock milliseconds. getRewardTime returns 0 until this has been called once.
	 */
	public void setRewardTime()
	{
		putValue("key.event.rewardtime.for.day", Long.valueOf(System.currentTimeMillis()));
	}
	
	public int getExplored(Dungeon aLocation)
	{
		return getExplored(aLocation.getId());
	}
	
	public int getExplored(String aLocationId)
	{
		String key = "key.explored." + aLocationId;
		// Unlike the other getters, this passes no default, so an unexplored location yields
		// whatever getIntValue returns for a missing key.
		return store.getIntValue(key);
	}

	public long getGold()
	{
		return store.getLong("key.player.gold", 0L);
	}
	
	public int getDungeonVersion()
	{
		return store.getInt("key.event.updatedungeon.version", 0);
	}
	
	/**
	 * These getters read only the property file and do not touch the event flags that the mark
	 * methods also set.
	 */
	public boolean isMeetBossLass()
	{
		return store.getBoolean("key.meet.boss.lass", false);
	}

	public boolean isMeetBossKingCaveRhino()
	{
		return store.getBoolean("key.meet.boss.kingcaverhino", false);
	}
	
	public boolean isMeetBossMist()
	{
		return store.getBoolean("key.meet.boss.mist", false);
	}

	public boolean isMeetBossVampire()
	{
		return store.getBoolean("key.meet.boss.vampire", false);
	}

	public boolean isMeetBossBlaster()
	{
		return store.getBoolean("key.meet.boss.blaster", false);
	}

	public boolean isMeetBossKali()
	{
		return store.getBoolean("key.meet.boss.kali", false);
	}
	
	public int getSpinebasherCount()
	{
		return store.getInt("key.resident.spinebasher.count", 0);
	}

	public int getArtistCount()
	{
		return store.getInt("key.resident.artist.count", 0);
	}

	public int getGirlCount()
	{
		return store.getInt("key.resident.girl.count", 0);
	}

	public int getMerchantCount()
	{
		return store.getInt("key.resident.merchant.count", 0);
	}

	public int getEngineerCount()
	{
		return store.getInt("key.resident.engineer.count", 0);
	}

	public long getRewardTime()
	{
		return store.getLong("key.event.rewardtime.for.day", 0L);
	}
}
