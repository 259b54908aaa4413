/*
 * Maps Alarm objects to rows of the ALARM table and back, for greenDAO's AbstractDao. Properties
 * gives each field an ordinal that equals its column position in a cursor. bindValues writes the
 * fields to insert statements at ordinal + 1, because statement parameters start at 1. readEntity
 * reads them back at offset + ordinal. Booleans are stored as 0 and 1, and the nullable columns
 * are the id, name and musicPath. After an insert, the new row id is written back into the entity.
 */
package com.apps.best.alarm.clocks.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ALARM", in the form greenDAO's generator gives for the Alarm entity.
 */
public class AlarmDao extends AbstractDao<Alarm, Long> {

    public static final String TABLENAME = "ALARM";

    /**
     * Properties of entity Alarm.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only key column; as "_id" INTEGER PRIMARY KEY, it is SQLite's rowid.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Hour = new Property(1, int.class, "hour", false, "HOUR");
        public final static Property Minute = new Property(2, int.class, "minute", false, "MINUTE");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property IsOn = new Property(4, boolean.class, "isOn", false, "IS_ON");
        public final static Property Monday = new Property(5, boolean.class, "monday", false, "MONDAY");
        public final static Property Tuesday = new Property(6, boolean.class, "tuesday", false, "TUESDAY");
        public final static Property Wednesday = new Property(7, boolean.class, "wednesday", false, "WEDNESDAY");
        public final static Property Thursday = new Property(8, boolean.class, "thursday", false, "THURSDAY");
        public final static Property Friday = new Property(9, boolean.class, "friday", false, "FRIDAY");
        public final static Property Saturday = new Property(10, boolean.class, "saturday", false, "SATURDAY");
        public final static Property Sunday = new Property(11, boolean.class, "sunday", false, "SUNDAY");
        public final static Property MusicPath = new Property(12, String.class, "musicPath", false, "MUSIC_PATH");
        public final static Property Volume = new Property(13, byte.class, "volume", false, "VOLUME");
        public final static Property Vibration = new Property(14, boolean.class, "vibration", false, "VIBRATION");
        public final static Property SmoothVolumeUp = new Property(15, boolean.class, "smoothVolumeUp", false, "SMOOTH_VOLUME_UP");
        public final static Property PredSignal = new Property(16, int.class, "predSignal", false, "PRED_SIGNAL");
        public final static Property PredSignalIsOn = new Property(17, boolean.class, "predSignalIsOn", false, "PRED_SIGNAL_IS_ON");
        public final static Property ExtendSignalValue = new Property(18, int.class, "extendSignalValue", false, "EXTEND_SIGNAL_VALUE");
    }


    public AlarmDao(DaoConfig config) {
        super(config);
    }

    public AlarmDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the call fails if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ALARM\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"HOUR\" INTEGER NOT NULL ," + // 1: hour
                "\"MINUTE\" INTEGER NOT NULL ," + // 2: minute
                "\"NAME\" TEXT," + // 3: name
                "\"IS_ON\" INTEGER NOT NULL ," + // 4: isOn
                "\"MONDAY\" INTEGER NOT NULL ," + // 5: monday
                "\"TUESDAY\" INTEGER NOT NULL ," + // 6: tuesday
                "\"WEDNESDAY\" INTEGER NOT NULL ," + // 7: wednesday
                "\"THURSDAY\" INTEGER NOT NULL ," + // 8: thursday
                "\"FRIDAY\" INTEGER NOT NULL ," + // 9: friday
                "\"SATURDAY\" INTEGER NOT NULL ," + // 10: saturday
                "\"SUNDAY\" INTEGER NOT NULL ," + // 11: sunday
                "\"MUSIC_PATH\" TEXT," + // 12: musicPath
                "\"VOLUME\" INTEGER NOT NULL ," + // 13: volume
                "\"VIBRATION\" INTEGER NOT NULL ," + // 14: vibration
                "\"SMOOTH_VOLUME_UP\" INTEGER NOT NULL ," + // 15: smoothVolumeUp
                "\"PRED_SIGNAL\" INTEGER NOT NULL ," + // 16: predSignal
                "\"PRED_SIGNAL_IS_ON\" INTEGER NOT NULL ," + // 17: predSignalIsOn
                "\"EXTEND_SIGNAL_VALUE\" INTEGER NOT NULL );"); // 18: extendSignalValue
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALARM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Alarm entity) {
        // Clearing is needed because null id, name and musicPath are skipped rather than bound. On
        // a reused statement, a skipped parameter must be NULL and not the last entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // When the id is null, parameter 1 stays NULL and SQLite assigns the next rowid.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getHour());
        stmt.bindLong(3, entity.getMinute());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getIsOn() ? 1L : 0L);
        stmt.bindLong(6, entity.getMonday() ? 1L : 0L);
        stmt.bindLong(7, entity.getTuesday() ? 1L : 0L);
        stmt.bindLong(8, entity.getWednesday() ? 1L : 0L);
        stmt.bindLong(9, entity.getThursday() ? 1L : 0L);
        stmt.bindLong(10, entity.getFriday() ? 1L : 0L);
        stmt.bindLong(11, entity.getSaturday() ? 1L : 0L);
        stmt.bindLong(12, entity.getSunday() ? 1L : 0L);

        String musicPath = entity.getMusicPath();
        if (musicPath != null) {
            stmt.bindString(13, musicPath);
        }
        // The byte is sign-extended to long, so a stored value stays within -128..127.
        stmt.bindLong(14, entity.getVolume());
        stmt.bindLong(15, entity.getVibration() ? 1L : 0L);
        stmt.bindLong(16, entity.getSmoothVolumeUp() ? 1L : 0L);
        stmt.bindLong(17, entity.getPredSignal());
        stmt.bindLong(18, entity.getPredSignalIsOn() ? 1L : 0L);
        stmt.bindLong(19, entity.getExtendSignalValue());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Alarm entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at offset, the first column of this entity within a cursor that may hold
        // other columns before it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Alarm readEntity(Cursor cursor, int offset) {
        Alarm entity = new Alarm();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Alarm entity, int offset) {
        // Every column is read at offset plus the property ordinal, so the order here must match
        // Properties and createTable.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHour(cursor.getInt(offset + 1));
        entity.setMinute(cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Any nonzero value reads as true, matching the 1 or 0 that bindValues writes.
        entity.setIsOn(cursor.getShort(offset + 4) != 0);
        entity.setMonday(cursor.getShort(offset + 5) != 0);
        entity.setTuesday(cursor.getShort(offset + 6) != 0);
        entity.setWednesday(cursor.getShort(offset + 7) != 0);
        entity.setThursday(cursor.getShort(offset + 8) != 0);
        entity.setFriday(cursor.getShort(offset + 9) != 0);
        entity.setSaturday(cursor.getShort(offset + 10) != 0);
        entity.setSunday(cursor.getShort(offset + 11) != 0);
        entity.setMusicPath(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // Narrowed back to byte, so values written from a byte return unchanged.
        entity.setVolume((byte) cursor.getShort(offset + 13));
        entity.setVibration(cursor.getShort(offset + 14) != 0);
        entity.setSmoothVolumeUp(cursor.getShort(offset + 15) != 0);
        entity.setPredSignal(cursor.getInt(offset + 16));
        entity.setPredSignalIsOn(cursor.getShort(offset + 17) != 0);
        entity.setExtendSignalValue(cursor.getInt(offset + 18));
    }

    @Override
    protected final Long updateKeyAfterInsert(Alarm entity, long rowId) {
        // Stores the rowid in the entity, so later updates and deletes of the same object find its
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Alarm entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Alarm entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
