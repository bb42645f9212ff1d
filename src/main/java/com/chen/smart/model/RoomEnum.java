/*
 * Fixed set of room types, each pairing a numeric id with an icon resource and a display name;
 * id2value finds a type from its id.
 */
package com.chen.smart.model;

import com.chen.smart.R;

//枚举类
public enum RoomEnum {
    ROOM_LIVING(1,R.drawable.icon_room_living, "客厅"),
    ROOM_DINING(2,R.drawable.icon_room_dining, "餐厅"),
    ROOM_COOK(3,R.drawable.icon_room_cook, "厨房"),
    ROOM_STUDY(4,R.drawable.icon_room_study, "书房"),
    ROOM_BED(5,R.drawable.icon_room_bed, "卧室"),
    ROOM_CARBARN(6,R.drawable.icon_room_carbarn,"车库"),
    ROOM_WASHROOM(7,R.drawable.icon_room_washroom,"卫生间"),
    ROOM_OTHER(8,R.drawable.icon_room_other,"其他");

    int id;
    int iconId;//调取图片的ID
    String name;

    RoomEnum(int id,int iconId, String name) {
        this.id=id;
        this.iconId = iconId;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getIconId() {
        return iconId;
    }

    public String getName() {
        return name;
    }

    //从id来去枚举对象
    public static RoomEnum id2value(int id){
        // Linear scan over the eight constants. An unknown id such as 0 or 9 returns null, so
        // callers must check the result.
        for(RoomEnum r:values()){//遍历枚举的每一个值
            if(r.getId()==id){
                return r;
            }
        }
        return null;
    }
}
