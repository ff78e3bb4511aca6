/*
 * Converts between JCE structs and bytes, setting the encoding of every stream it creates to utf-8
 * so that strings written and read here use the same charset. Most helpers catch exceptions and
 * return null, so callers treat null as failure.
 */
package com.tencent.grobot.presenter.transport;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.List;

public class JceUtils {

    public static final String ServerEncoding = "utf-8";

    public static <T extends JceStruct> T bytes2JceObj(byte[] data, Class<T> clazz) {
        if (data == null) {
            return null;
        }
        T obj = null;
        try {
            // clazz needs an accessible no-argument constructor. Otherwise newInstance throws and
            // the method returns null.
            obj = clazz.newInstance();
            JceInputStream jceInputStream = new JceInputStream(data);
            jceInputStream.setServerEncoding(ServerEncoding);
            obj.readFrom(jceInputStream);
        } catch (Exception e) {
            e.printStackTrace();
            obj = null;
        }
        return obj;
    }

    public static <T extends JceStruct> T cloneJceObj(JceStruct jceStruct, Class<T> clazz){
        if (jceStruct == null){
            return null;
        }
        // Copies by writing jceStruct out and reading the bytes into a fresh clazz instance. Null
        // or empty bytes give null.
        byte[] data = jceObj2Bytes(jceStruct);
        T obj  = null;
        if (data != null && data.length > 0) {
            try{
                obj = clazz.newInstance();
                JceInputStream jceInputStream = new JceInputStream(data);
                jceInputStream.setServerEncoding(ServerEncoding);
                obj.readFrom(jceInputStream);
            }catch (Exception e){
                e.printStackTrace();
                obj = null;
            }
        }
        return obj;
    }

    public static List<? extends JceStruct> bytes2JceList(byte[] data, Class<? extends JceStruct> clazz){
        if (data == null){
            return null;
        }

        try {
            JceInputStream is = new JceInputStream(data);
            is.setServerEncoding(ServerEncoding);
            List<JceStruct> list = new ArrayList<>();
            // The JCE list reader takes one sample element to know which struct type to create, so
            // the list is seeded with a blank clazz instance.
            list.add(clazz.newInstance());
            // Reads tag 0, the tag that jceListObj2Bytes writes, and does not require it to be
            // present.
            return (List<? extends JceStruct>) is.read(list, 0, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] jceObj2Bytes(JceStruct struct) {
        if (struct == null) {
            return null;
        }
        JceOutputStream os = new JceOutputStream();
        os.setServerEncoding(ServerEncoding);
        // Unlike the other helpers, this one catches nothing, so an exception in writeTo reaches
        // the caller.
        struct.writeTo(os);
        return os.toByteArray();
    }

    public static byte[] jceListObj2Bytes(List<? extends JceStruct> structLst){
        if (structLst == null)
            return null;
        try{
            JceOutputStream os = new JceOutputStream();
            os.setServerEncoding(ServerEncoding);
            os.write(structLst, 0);
            return os.toByteArray();
        }catch (Exception e){
            return null;
        }
    }

}
