/*
 * Common contract for controllable devices, covering id, room, name and status; because it is
 * Serializable, instances can travel in Intent extras and Bundles, as DeviceActivity does.
 */
package com.chen.smart.model;

import java.io.Serializable;

public interface Device extends Serializable {

    public String getId();

    public String getRoomId();

    public String getName();

    public String getRoomName();

    public int getStatus();

    public void setId(String id);

    public void setRoomId(String roomId);

    public void setName(String name);

    public void setRoomName(String roomName);

    public void setStatus(int status);
}
