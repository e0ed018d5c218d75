/*
 * Renders a multi-line diagnostic block from a swipe controller's listener and firmware text.
 * toString reads the device address and name from the controller's listener each time it runs,
 * then appends a fixed SDK-version footer.
 */
package app.bluetooth;

import validation.ValidationUtils;

import bytes.ByteUtil;

import java.io.Serializable;

public final class DeviceInfoLog implements Serializable {

    public final BluetoothSwipeController controller;
    public String fallbackName;

    @Override
    public final String toString() {
        // When fallbackName is null or empty, it is filled from the controller's lastResponse and
        // kept. Later calls then reuse that stored text even if lastResponse changes, unless the
        // copied value was itself null or empty.
        boolean isEmptyName = "".equals(this.fallbackName);

        if (isEmptyName || this.fallbackName == null) {
            this.fallbackName = this.controller.lastResponse;
        }

        StringBuilder stringBuilder = ByteUtil.newBuilder("\n\t\t\n -----------------------------------------------------\n \t\t\t\tDeviceInformationLog\t\t\t\t\n DeviceAddress:\t")
                .append(this.controller.listener.value).append("\n DeviceName:\t").append(this.controller.listener.name).append("\n FirmwareVersion:\t");

        return ValidationUtils.joinSections(stringBuilder, this.fallbackName, "\n SDKVersion:\t202111151603\n -----------------------------------------------------");
    }

    public DeviceInfoLog(BluetoothSwipeController controller) {

        this.controller = controller;
    }

}
