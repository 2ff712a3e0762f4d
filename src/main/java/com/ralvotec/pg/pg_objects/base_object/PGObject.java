package com.ralvotec.pg.pg_objects.base_object;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PGObject {
    //be careful when changing this: if other has another value, things will not match
    static int PG_ENCRYPTION_DATA_BLOCK_SIZE = 16;
    ByteBuffer itemData; //should be used ONLY as a buffer
    private final PGUtilityObject pgUtilityObject;

    //constructor
    public PGObject(ByteBuffer itemData) {
        this.itemData = itemData;
        //little endian
        this.itemData.order(ByteOrder.LITTLE_ENDIAN);
        pgUtilityObject = new PGUtilityObject();
        // A buffer just filled by put has its position at the limit, so it is rewound and reading
        // starts at byte 0.
        if (this.itemData.position() == itemData.limit())
            ((Buffer) this.itemData).position(0);
    }

    public PGObject() {
        pgUtilityObject = new PGUtilityObject();
    }

    public ByteBuffer getItemData() {return itemData;}

    public PGUtilityObject getUtilityObject() {
        return pgUtilityObject;
    }
}
