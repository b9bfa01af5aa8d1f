/*
 * Checks that launching goes through MyApplication into MainActivity, under the expected package,
 * with m_GameActivity set to the launched activity.
 */
package com.example.testrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends AppTest {
  @Test
  public void androidStartsMyApplicationThenMainActivity() {
    MainActivity activity = launch();
    assertTrue(activity.getApplication() instanceof MyApplication);
    assertEquals("com.priberel.ysccc", activity.getPackageName());
    assertSame(activity, activity.m_GameActivity);
  }
}
