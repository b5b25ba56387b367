/*
 * Reads and writes game saves. Each save directory holds an AES-encrypted serialized SaveData and
 * a plain serialized GamePlayMetadata, and both file names end in the save version. The current
 * game lives in the base directory set by setBaseDir. listGamePlays gathers the files-directory
 * root and every subdirectory of its games folder that holds a current-version save, newest first.
 * saveGame writes the default save, loadGame restores it into a GameSession, and
 * getEnemyBreakCounts folds EnemyBreak events from all listed saves and the live session into
 * per-monster totals. The key and IV are hashed from the device's Android ID, so a save decrypts
 * only with that same ID.
 */
package com.briroria.tears;

import android.content.Context;

import com.lantafen.android.util.ErrorLog;
import com.lantafen.tool.Checks;
import com.lantafen.tool.Closer;
import com.lantafen.tool.FileUtil;
import com.briroria.tears.app.AppEnvironment;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.SaveData;
import com.briroria.tears.engine.event.EnemyBreak;
import com.briroria.tears.engine.event.Events;
import com.briroria.tears.engine.settings.Layout2;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class GameSaveManager {
    /**
     * Created lazily by getInstance. The base directory it holds is shared by every caller.
     */
    private static GameSaveManager instance;
    
    /**
     * Must be set through setBaseDir before any default-file method runs, because
     * getDefaultSaveFile and getDefaultMetadataFile call getAbsolutePath on it.
     */
    private File baseDir;
    
    private GameSaveManager() {
    }
    
    public static GameSaveManager getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from creating two instances.
            synchronized (GameSaveManager.class) {
                if (instance == null) {
                    instance = new GameSaveManager();
                }
            }
        }
        
        return instance;
    }
    
    private byte[] sha256Of(String s) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        
        // Both hashes take the same input with t appended. SHA-256 yields 32 bytes, which
        // SecretKeySpec uses as a 256-bit AES key.
        byte[] messageDigest = md.digest((s + "t").getBytes());
        
        return messageDigest;
    }
    
    private byte[] md5Of(String s) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        
        // MD5 yields 16 bytes, exactly the AES block size that IvParameterSpec needs for CBC.
        byte[] messageDigest = md.digest((s + "t").getBytes());
        
        return messageDigest;
    }
    
    private File getSaveRootDir(Context con) {
        return AppEnvironment.getFilesDirectory(con);
    }
    
    /**
     * The version is also the file name suffix. For example, a maxLevel of 30 gives savedata.30
     * and metadata.30, so changing Layout2.saveVersion means earlier files are simply not found.
     */
    private int getSaveVersion(Context con) {
        return Layout2.saveVersion;
    }
    
    private SaveData loadSaveData(Context con, File rootDir) {
        String androidId = AppEnvironment.getAndroidId(con);
        
        File f = null;
        // A null rootDir selects the current game's file under baseDir. Otherwise the save inside
        // the given directory is used, as listGamePlays supplies.
        if (rootDir == null)
            f = this.getDefaultSaveFile(con);
        else
            f = this.resolveSaveFile(con, rootDir);
        
        SaveData data = null;
        int version = -1;
        
        if (f.exists()) {
            ObjectInputStream ois = null;
            FileInputStream fis = null;
        
            try {
                // The transformation, key and IV must match saveGame exactly. Any difference makes
                // padding or deserialization fail, which lands in the catch and leaves data null.
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                
                cipher.init(Cipher.DECRYPT_MODE,
                            new SecretKeySpec(this.sha256Of(androidId), "AES"),
                            new IvParameterSpec(this.md5Of(androidId))
                           );
                        
                fis = new FileInputStream(f);
                ois = new ObjectInputStream(
                                            new CipherInputStream(
                                                                  fis,
                                                                  cipher
                                                                 )
                                           );
                
                data = (SaveData) ois.readObject();
                
                // The version follows the object in the stream, so it is read second, in the order
                // saveGame wrote it.
                version = ois.readInt();
            }
            catch (Exception e) {
                ErrorLog.log(e);
            }
            finally {
                Closer.closeObject(ois);
                Closer.closeObject(fis);
            }
            
            // A file that decoded but carries another version is discarded like an unreadable one,
            // so callers only ever see null or a current-version save.
            if (data != null && version == this.getSaveVersion(con)) {
                // do nothing
            }
            else {
                data = null;
            }
        }
        
        return data;
    }
    
    private Events loadEvents(Context con, File rootDir) {
        // When loadSaveData returns null, this call throws. getEnemyBreakCounts catches that, so
        // the game adds nothing to the totals.
        return (Events) this.loadSaveData(con, rootDir).getData("events");
    }
    
    private File resolveSaveFile(Context con, File rootDir) {
        return new File(rootDir, this.getSaveFileName(con));
    }
    
    private String getSaveFileName(Context con) {
        return "savedata." + this.getSaveVersion(con);
    }
    
    private String getMetadataFileName(Context con) {
        return "metadata." + this.getSaveVersion(con);
    }
    
    private File getDefaultSaveFile(Context con) {
        return new File(this.getBaseDir().getAbsolutePath()
                            + File.separator
                            + this.getSaveFileName(con));
    }
    
    private File getDefaultMetadataFile(Context con) {
        return new File(this.getBaseDir().getAbsolutePath()
                            + File.separator
                            + this.getMetadataFileName(con));
    }
    
    public File getGamesDir(Context con) {
        File gamesDir = null;
        
        gamesDir = new File(AppEnvironment.getFilesDirectory(con).getAbsolutePath()
                                + File.separator + "games");
        
        // Created on demand so that listFiles in listGamePlays has a directory to read.
        if (!gamesDir.exists() || !gamesDir.isDirectory()) {
            gamesDir.mkdirs();
        }
        
        return gamesDir;
    }
    
    /**
     * 저장된 게임들과 현재 게임의 EnemyBreak 이벤트를 수집해서,
     * 몬스터별로 망가뜨린 횟수를 합산한다.
     */
    public Map<String, Integer> getEnemyBreakCounts(Context con, GameSession gamesession) {
        // Worked case: monster m broken 2 times in a saved game and 3 times in the live session
        // ends as m=5. A monster seen only once keeps its first count.
        Map<String, Integer> enemyBreakCountMap = new HashMap<String, Integer>();
        
        List<GamePlayMetadata> gameplays = this.listGamePlays(con);
        
        if (Checks.isNotEmpty(gameplays)) {
            for (GamePlayMetadata gameplay : gameplays) {
                try {
                    // Each saved game is wrapped in its own try, so one unreadable save is logged
                    // and skipped while the rest are still counted.
                    Events events = this.loadEvents(con, gameplay.getSaveDirectory());
                    
                    Collection<EnemyBreak> breaks = events.getEnemyBreakValues();
                    
                    if (Checks.isNotEmpty(breaks)) {
                        for (EnemyBreak eventBreak : breaks) {
                            Integer previousCount = enemyBreakCountMap.get(eventBreak.monsterId);
                            
                            if (previousCount == null) {
                                enemyBreakCountMap.put(eventBreak.monsterId, eventBreak.breakCount);
                            }
                            else {
                                enemyBreakCountMap.put(eventBreak.monsterId, previousCount + eventBreak.breakCount);
                            }
                        }
                    }
                }
                catch (Exception e) {
                    ErrorLog.log(e);
                }
            }
        }
        
        // The live session is added on top of the saved games, so breaks not yet saved are counted
        // too.
        if (gamesession != null) {
            Events events = gamesession.getEvents();
            
            Collection<EnemyBreak> breaks = events.getEnemyBreakValues();
            
            if (Checks.isNotEmpty(breaks)) {
                for (EnemyBreak eventBreak : breaks) {
                    Integer previousCount = enemyBreakCountMap.get(eventBreak.monsterId);
                    
                    if (previousCount == null) {
                        enemyBreakCountMap.put(eventBreak.monsterId, eventBreak.breakCount);
                    }
                    else {
                        enemyBreakCountMap.put(eventBreak.monsterId, previousCount + eventBreak.breakCount);
                    }
                }
            }
        }
        
        return enemyBreakCountMap;
    }
    
    public void setBaseDir(File baseDir) {
        this.baseDir = baseDir;
    }
    
    public boolean isCurrentRoot(Context con, File rootDir) {
        // Matches only when both absolute path strings are equal.
        return this.getSaveRootDir(con).getAbsolutePath().equals(rootDir.getAbsolutePath());
    }
    
    public File getBaseDir() {
        return this.baseDir;
    }
    
    public List<GamePlayMetadata> listGamePlays(final Context con) {
        ObjectInputStream ois = null;
        
        List<File> saveDirs = new ArrayList<File>();
        
        saveDirs.add(this.getSaveRootDir(con)); // 기본 저장 디렉토리도 같이 다루기 위해.
        
        File[] gamesDirs = this.getGamesDir(con).listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return pathname.isDirectory();
                }
            });
        
        for (File dir : gamesDirs) {
            saveDirs.add(dir);
        }
        
        // Walks backwards so that removing index i does not shift the entries still to be checked.
        // Directories without a current-version save drop out here.
        for (int i = saveDirs.size() - 1; i > -1; --i) {
            File dir = saveDirs.get(i);
            
            File f = new File(dir.getAbsolutePath() +
                                  File.separator + this.getSaveFileName(con));
            
            if (!f.exists()) {
                saveDirs.remove(i);
            }
        }
        
        Collections.sort(saveDirs, new Comparator<File>() {
                private int compareByLastModified(File file1, File file2) {
                    File f1 = new File(file1.getAbsolutePath() + File.separator + GameSaveManager.this.getSaveFileName(con));
                    File f2 = new File(file2.getAbsolutePath() + File.separator + GameSaveManager.this.getSaveFileName(con));
                    
                    // Sorts newest first. If file2's save is newer, diff is positive and file1
                    // sorts after it. For example, times 100 and 200 give a diff of 100, so the
                    // save at 200 comes first.
                    long diff = f2.lastModified() - f1.lastModified();
                    
                    if (diff < 0) {
                        return -1;
                    }
                    else if (diff > 0) {
                        return 1;
                    }
                    else {
                        return 0;
                    }
                }
                
                @Override
                public int compare(File file1, File file2) {
                    return this.compareByLastModified(file1, file2);
                }
            });
        
        List<GamePlayMetadata> metas = new ArrayList<GamePlayMetadata>();
        
        int sz = saveDirs.size();
        
        for (int i = 0; i < sz; ++i) {
            File saveDir = saveDirs.get(i);
            
            GamePlayMetadata meta = null;
            FileInputStream fis = null;
            ois = null;
            
            try {
                fis = new FileInputStream(
                                          new File(
                                                   saveDir.getAbsolutePath() +
                                                       File.separator +
                                                       this.getMetadataFileName(con)
                                                  )
                                         );
                ois = new ObjectInputStream(fis);
                                           
                // Only the object is read. The version int that saveGame writes after it is never
                // checked here.
                meta = (GamePlayMetadata) ois.readObject();
                
                meta.setValidMetadata(true);
            }
            catch (Exception e) {
                ErrorLog.log(e);
            }
            finally {
                Closer.closeObject(ois);
                Closer.closeObject(fis);
            }
            
            // A save directory whose metadata is missing or unreadable still appears, as a
            // placeholder marked invalid, so every listed save keeps an entry.
            if (meta == null) {
                meta = new GamePlayMetadata();
                meta.setValidMetadata(false);
            }
            
            // The directory is attached after reading, so placeholders get it too and loadEvents
            // can find their save.
            meta.setSaveDirectory(saveDir);
            
            metas.add(meta);
        }
        
        return metas;
    }
    
    /**
     * Writes the encrypted save to the default file, then plain metadata beside it. A save that
     * fails keeps the previous save file and writes no metadata.
     */
    public void saveGame(Context con, GameSession gamesession) {
        String androidId = AppEnvironment.getAndroidId(con);
        
        SaveData data = gamesession.createSaveData();
        
        // Written beside the save and renamed over it only once complete.
        File saveFile = this.getDefaultSaveFile(con);
        File partFile = new File(saveFile.getPath() + ".part");
        
        ObjectOutputStream oos = null;
        
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            
            cipher.init(Cipher.ENCRYPT_MODE,
                        new SecretKeySpec(this.sha256Of(androidId), "AES"),
                        new IvParameterSpec(this.md5Of(androidId))
                       );
            
            // The stream has to be closed, not only flushed, before the rename, because the final
            // padded cipher block is written only on close.
            oos = new ObjectOutputStream(
                                         new CipherOutputStream(
                                                                new FileOutputStream(partFile, false), // not append
                                                                cipher
                                                               )
                                        );
            
            oos.writeObject(data);
            
            // Written after the object so loadSaveData can read both in the same order and reject
            // saves of other versions.
            oos.writeInt(this.getSaveVersion(con));
            
            oos.flush();
            oos.close();
            // A false result from renameTo becomes an exception, so the catch returns before the
            // metadata step and the .part file stays on disk.
            if (!partFile.renameTo(saveFile)) {
                throw new IOException("save not replaced: " + partFile);
            }
        }
        catch (Exception e) {
            ErrorLog.log(e);
            return;
        }
        finally {
            Closer.closeObject(oos);
        }
        
        try {
            // The metadata records only the player's disposition and species. It is written
            // unencrypted so listGamePlays can read it without the key.
            GamePlayMetadata meta = new GamePlayMetadata();
            
            meta.setPlayerDisposition(gamesession.getPlayer().getDisposition());
            meta.setPlayerSpecies(gamesession.getPlayer().getSpecies());
            
            oos = new ObjectOutputStream(
                                         new FileOutputStream(this.getDefaultMetadataFile(con), false)
                                        );
            
            oos.writeObject(meta);
            
            oos.writeInt(this.getSaveVersion(con));
            
            oos.flush();
        }
        catch (Exception e) {
            ErrorLog.log(e);
        }
        finally {
            Closer.closeObject(oos);
        }
    }
    
    public void deleteSaveFiles(Context con, File saveDir) {
        // The save root also contains the games folder holding other saves. For the root, only
        // plain files are deleted and subdirectories are kept. Any other save directory is deleted
        // whole.
        if (this.isCurrentRoot(con, saveDir))
            {
                File[] files = saveDir.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File pathname) {
                            return !pathname.isDirectory();
                        }  
                        });
        
                for (File f : files) {
                    f.delete();
                }
            }
        else
            {
                FileUtil.deleteRecursively(saveDir);
            }
    }
    
    public Date getLastModified(Context con, File saveDir) {
        File f = new File(saveDir + File.separator + this.getSaveFileName(con));
        
        // If the save file is missing, lastModified returns 0 and the Date is the epoch.
        return new Date(f.lastModified());
    }
    
    public void deleteDefaultSave(Context con) {
        File f = this.getDefaultSaveFile(con);
        if (f.exists()) {
            f.delete();
        }
    }
    
    // 조용히 게임을 복구하는 역할을 한다.
    // 복구를 성공했는가 여부를 반환한다.
    public boolean loadGame(Context con, GameSession gamesession) {
        boolean success = true;
        
        // Passing null selects the default file under baseDir. The session is left untouched when
        // no valid current-version save is found.
        SaveData data = this.loadSaveData(con, null);
        
        if (data != null) {
            gamesession.load(data);
        }
        else {
            success = false;
        }
        
        return success;
    }
    
    public boolean hasDefaultSave(Context con) {
        // Only checks that the file exists. A file with the current name may still fail to
        // decrypt, which loadGame reports as false.
        return this.getDefaultSaveFile(con).exists();
    }
}
