/*
 * Empty marker interface; implementing types carry no members.
 */
package com.briroria.tears.engine.entities;

public interface Tag {
}
