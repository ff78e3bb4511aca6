/*
 * Bridges Hippy script code to NBDataTabel for saving, paging and deleting timestamped string
 * records. Records are partitioned by a key made of the current account id and a group name, and
 * the methods without a group argument use "default". The table object is created on first use by
 * any entry point and reused by that module instance; all work runs on the calling thread and
 * reports back through the promise.
 */
package com.tencent.grobot.nb.modules;

import com.tencent.grobot.GRobotApplication;
import com.tencent.grobot.common.TLog;
import com.tencent.grobot.nb.db.NBDataTabel;
import com.tencent.grobot.nb.model.NBStoreModel;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.annotation.HippyMethod;
import com.tencent.mtt.hippy.annotation.HippyNativeModule;
import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.Promise;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;

import java.util.ArrayList;
import java.util.List;

@HippyNativeModule(name="XYStoreModule")
public class XYStoreModule extends HippyNativeModuleBase {

    static final String CLASSNAME = "XYStoreModule";

    NBDataTabel nbDataTabel;


    public XYStoreModule(HippyEngineContext context) {
        super(context);
        TLog.e(CLASSNAME,"Enter");
    }
    @HippyMethod(name = "loadMsg")
    public void loadMsg(int count,long timestamp,Promise promise) {
        loadMsgWithGroup(count,"default",timestamp,promise);
    }

    @HippyMethod(name = "loadMsgWithGroup")
    public void loadMsgWithGroup(int count,String group,long timestamp,Promise promise) {
        TLog.e(CLASSNAME,"loadMsg : timestamp = " + timestamp);
        if (nbDataTabel == null) {
            nbDataTabel = new NBDataTabel();
        }
        ArrayList<NBStoreModel> datas = nbDataTabel.getDatasFromDB(getStoreKey(group),timestamp,count);
        if (datas != null && datas.size() > 0) {
            HippyArray reply = new HippyArray();
            for (NBStoreModel model : datas) {
                HippyMap dataMap = new HippyMap();
                dataMap.pushLong("timestamp",model.timestamp);
                dataMap.pushString("value",model.value);
                reply.pushMap(dataMap);
            }
            promise.resolve(reply);
        } else {
            HippyMap hippyMap = new HippyMap();
            hippyMap.pushString("code","1");
            promise.reject(hippyMap);
        }
    }

    @HippyMethod(name = "save")
    public void save(HippyArray hippyArray,Promise promise) {
        saveWithGroup(hippyArray,"default",promise);
    }

    @HippyMethod(name = "saveWithGroup")
    public void saveWithGroup(HippyArray hippyArray,String group,Promise promise) {
        TLog.e(CLASSNAME,"save : size = " + (hippyArray == null ? 0 : hippyArray.size()));
        if (nbDataTabel == null) {
            nbDataTabel = new NBDataTabel();
        }
        if (hippyArray == null || hippyArray.size() == 0) {
            promise.resolve(0);
            return;
        }
        List<NBStoreModel> storeDatas = new ArrayList<NBStoreModel>();
        for (int i=0;i<hippyArray.size();i++) {
            HippyMap data = hippyArray.getMap(i);
            // Three maps all carrying timestamp 1000 are stored as 1000, 1001 and 1002; a null
            // entry is skipped but still uses its index, so a null at index 1 leaves 1000 and
            // 1002.
            if (data != null) {
                NBStoreModel nbStoreModel = new NBStoreModel();
                // Offset by index so entries of one batch keep distinct, ordered timestamps
                nbStoreModel.timestamp = data.getLong("timestamp") + i;
                nbStoreModel.value = data.getString("value");
                storeDatas.add(nbStoreModel);
            }
        }
        if (storeDatas.size() > 0) {
            nbDataTabel.saveDatasToDB(getStoreKey(group),storeDatas);
        }
        promise.resolve(storeDatas.size());
    }

    public String getStoreKey(String group) {
        // The key is the account id, an underscore and the group, e.g. account "42" and group
        // "default" give "42_default".
        return GRobotApplication.getInstance().getAccountId() + "_" + group;
    }


    @HippyMethod(name = "delete")
    public void delete(long time,Promise promise) {
        TLog.e(CLASSNAME,"delete ");
        if (nbDataTabel == null) {
            nbDataTabel = new NBDataTabel();
        }
        promise.resolve(nbDataTabel.deleteData(getStoreKey("default"),time));
        return;
    }
}
