// Stand-in for the version checker (not served by any registry here): hands out download missions
// and cancels those still running.
package com.allenliu.versionchecklib.v2;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps each builder it hands out so that cancelAllMission can flag every one cancelled and then
 * forget them.
 */
public class AllenVersionChecker {
    private static final AllenVersionChecker instance = new AllenVersionChecker();
    private final List<DownloadBuilder> missions = new CopyOnWriteArrayList<>();

    public static AllenVersionChecker getInstance() {
        return instance;
    }

    public DownloadBuilder downloadOnly(UIData uiData) {
        return add(new DownloadBuilder(uiData));
    }

    public DownloadBuilder requestVersion() {
        return add(new DownloadBuilder(null));
    }

    private DownloadBuilder add(DownloadBuilder mission) {
        missions.add(mission);
        return mission;
    }

    public void cancelAllMission() {
        for (DownloadBuilder mission : missions) {
            mission.cancel();
        }
        missions.clear();
    }
}
