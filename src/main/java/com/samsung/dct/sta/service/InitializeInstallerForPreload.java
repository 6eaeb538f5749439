/*
 * Starts a FirstUiExecutionTask on its own named thread at most once; install is static and
 * synchronized, so concurrent calls cannot both see installed as false.
 */
package com.samsung.dct.sta.service;

import android.content.Context;

public class InitializeInstallerForPreload
{
  protected static final String LOG_TAG = "InitializeInstallerForPreload";
  private static boolean installed = false;
  private static Thread installThread;

  private InitializeInstallerForPreload()
  {
  }

  public static final synchronized void install(Context context)
  {
    // Starts the installer thread only on the first call
    if (!installed)
    {
      installThread = new Thread(new FirstUiExecutionTask(context), "first UI execution thread");
      installThread.start();
    }
    installed = true;
  }
}
