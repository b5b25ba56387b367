package com.briroria.tears.engine.object;

import android.graphics.Canvas;

/**
 * 탐지된 상태를 그릴 수 있는 객체를 정의합니다.
 */
public interface DetectionDrawable
{
  /**
   * Draws this object's detected look, separate from its normal draw.
   */
  void drawDetected(Canvas canvas);
}
