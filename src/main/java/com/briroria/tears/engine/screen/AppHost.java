/*
 * Marker interface with no methods; ScreenManager keeps an instance of it in a field.
 */
package com.briroria.tears.engine.screen;

public interface AppHost {
}
