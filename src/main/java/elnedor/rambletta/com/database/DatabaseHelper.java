/*
 * Creates and migrates the app's SQLite database through ORMLite and hands out one lazily built
 * DAO for each of the user, device and weight entities. A fresh install builds all three tables
 * from the entity classes, and moving from schema version 1 adds four columns to the weight and
 * user tables. DAOs are cached in fields and reused until close() clears the user DAO.
 */
package elnedor.rambletta.com.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import elnedor.rambletta.com.entity.DeviceDao;
import elnedor.rambletta.com.entity.DeviceInfo;
import elnedor.rambletta.com.entity.UserDao;
import elnedor.rambletta.com.entity.UserInfo;
import elnedor.rambletta.com.entity.WeightDao;
import elnedor.rambletta.com.entity.WeightInfo;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    public static final String DATABASE_NAME = "data.sqlite";
    /**
     * Raising this number makes the Android open helper call onUpgrade with the stored version as
     * oldVersion, so every new step there needs its own version check.
     */
    private static final int DATABASE_VERSION = 2;
    private UserDao userDao = null;
    private WeightDao weightDao;
    private DeviceDao devicetDao;

    public DatabaseHelper(Context context) {
        // A null cursor factory makes SQLite use its default cursors.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            // onCreate runs only when no database file exists, so the tables are built at the
            // current schema and the ALTER statements in onUpgrade never run for a fresh install.
            TableUtils.createTable(connectionSource, UserInfo.class);
            TableUtils.createTable(connectionSource, DeviceInfo.class);
            TableUtils.createTable(connectionSource, WeightInfo.class);
        } catch (SQLException ex) {
            // The overridden signature cannot throw SQLException, so the failure is rethrown
            // unchecked and opening the database fails.
            throw new RuntimeException(ex);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Runs once when upgrading from version 1. If one ALTER fails, the exception is only
        // printed and the statements after it in the same try block are skipped.
        if(oldVersion < 2) {
            // executeRaw runs any SQL, so this one DAO also alters the user_info table.
            WeightDao weightDao = DatabaseManager.getInstance().getHelper().getWeightDAO();
            try {
                weightDao.executeRaw("ALTER TABLE `weight_data` ADD COLUMN bioAge FLOAT;");
                weightDao.executeRaw("ALTER TABLE `user_info` ADD COLUMN is_bio_enable BOOLEAN;");
                weightDao.executeRaw("ALTER TABLE `user_info` ADD COLUMN waist FLOAT;");
                weightDao.executeRaw("ALTER TABLE `user_info` ADD COLUMN hip FLOAT;");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public UserDao getUserDAO() {
        // Built on first use. If construction throws, null is returned and the next call tries
        // again; the weight and device getters below follow the same pattern.
        if (userDao == null) {
            try {
                userDao = new UserDao(getConnectionSource(), UserInfo.class);
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        return userDao;
    }

    public WeightDao getWeightDAO() {
        if (weightDao == null) {
            try {
                weightDao = new WeightDao(getConnectionSource(), WeightInfo.class);
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        return weightDao;
    }

    public DeviceDao getDeviceDAO() {
        if (devicetDao == null) {
            try {
                devicetDao = new DeviceDao(getConnectionSource(), DeviceInfo.class);
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        return devicetDao;
    }

    @Override
    public void close() {
        super.close();
        // Only the user DAO is dropped here, so the next getUserDAO call builds a new one on the
        // current connection source.
        userDao = null;
    }
}
