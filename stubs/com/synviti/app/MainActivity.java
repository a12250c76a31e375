// Stand-in for the React Native host screen: the launcher activity that "open the app" steps start.
package com.synviti.app;

import android.app.Activity;

public class MainActivity extends Activity {
}
