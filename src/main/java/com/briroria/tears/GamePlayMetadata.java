/*
 * Serializable holder for the player's disposition and species codes, a validity flag and the save
 * folder. Of the four values only the save directory has a getter; the others are set here and
 * carried along when the object is serialized.
 */
package com.briroria.tears;

import java.io.File;
import java.io.Serializable;

public class GamePlayMetadata implements Serializable {
    private int playerDisposition;
    private int playerSpecies;
    private boolean validMetadata;
    private File saveDirectory;

    public void setPlayerDisposition(int playerDisposition) {
        this.playerDisposition = playerDisposition;
    }

    public void setPlayerSpecies(int playerSpecies) {
        this.playerSpecies = playerSpecies;
    }

    public void setValidMetadata(boolean validMetadata) {
        this.validMetadata = validMetadata;
    }

    public void setSaveDirectory(File saveDirectory) {
        this.saveDirectory = saveDirectory;
    }

    public File getSaveDirectory() {
        return saveDirectory;
    }
}
