package io.intrepid.febrezehome.nest;

import com.wellevel.appengine.alert.TriggerConfig;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The alert triggers NestAlertType builds through AlertBuilder.
 */
public class NestAlertTypeTest {

    @Test
    public void triggersNameTheStructureAndTarget() {
        List<TriggerConfig> home = AlertBuilder.buildHomeStatusTriggers(1, 77, Arrays.asList(1001, 1002));
        List<TriggerConfig> alarm = AlertBuilder.buildAlarmTriggers(0, 77, 1001);
        assertEquals(6, home.size());
        assertEquals(4, alarm.size());

        TriggerConfig away = home.get(0);
        assertEquals(Arrays.asList(77, "attribute", "d.structures[2].a.away", "equals", "away",
                "1001.DeviceAction=\"home_state=0\"", "1001,DeviceAction:\"home_state=0\""),
                Arrays.asList(away.getDeviceId(), away.getAction(), away.getAttrName(), away.getOperation(),
                        away.getStringThreshold(), away.getAddress(),
                        away.getTargetDeviceAttributes().getTargetDeviceAttrString()));
        assertEquals("1002.DeviceAction=\"home_state=2\"", home.get(5).getAddress());
        List<String> alarmNames = new ArrayList<>();
        for (TriggerConfig config : alarm) {
            alarmNames.add(config.getAttrName() + "==" + config.getStringThreshold() + " -> " + config.getAddress());
        }
        assertEquals(Arrays.asList(
                "o.structures[1].warnings.all==false -> 1001.DeviceAction=\"heads_up_enable=0\"",
                "o.structures[1].warnings.all==true -> 1001.DeviceAction=\"heads_up_enable=1\"",
                "o.structures[1].emergencies.all==false -> 1001.DeviceAction=\"alarm_enable=0\"",
                "o.structures[1].emergencies.all==true -> 1001.DeviceAction=\"alarm_enable=1\""), alarmNames);
    }
}
