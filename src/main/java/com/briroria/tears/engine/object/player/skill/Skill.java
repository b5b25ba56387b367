package com.briroria.tears.engine.object.player.skill;

import java.io.Serializable;

/**
 * A learnable skill: its shown title and description, and its current and highest level.
 */
public class Skill implements Serializable {
    private static final long serialVersionUID = 1L;
    public String title;
    public String desc;
    public int currentLevel;
    public int maxLevel;
}
