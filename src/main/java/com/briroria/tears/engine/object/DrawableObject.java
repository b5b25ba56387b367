package com.briroria.tears.engine.object;

import android.graphics.Canvas;

import com.briroria.tears.engine.entities.Entity;

/**
 * Entity that can draw itself onto a Canvas; each subclass supplies draw.
 */
public abstract class DrawableObject extends Entity
{
  /**
   * 이 곳에 객체별로 그리기 메소드를 정의합니다.
   * @param canvas - 자신을 그리기 위해 사용될 {@link Canvas} 객체
   */
  public abstract void draw(Canvas canvas);
}
