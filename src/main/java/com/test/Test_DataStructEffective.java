/*
 * Times, in wall-clock milliseconds, filling, removing from and rewriting an ArrayList, a
 * LinkedList and a TreeMap held in instance fields. Each phase works on what the previous phase
 * left, so the remove and edit timings depend on the sizes the earlier steps produced. The lists
 * start with 10000 elements and the map with 100000 entries.
 */
package com.test;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Test_DataStructEffective {
	List<Integer> ArrayListData 	= new ArrayList<Integer>();
	List<Integer> LinkedListData 	= new LinkedList<Integer>();
	Map<Integer,String> MapData		= new TreeMap<Integer, String>();
	public static void main(String[] args) {
		Test_DataStructEffective ObjDataStruce = new Test_DataStructEffective();
		long time_array_1,time_array_2,time_LinkList_1,time_LinkList_2,time_Map_1,time_Map_2;
		long time_array_3,time_array_4,time_LinkList_3,time_LinkList_4,time_Map_3,time_Map_4;
		long time_array_5,time_array_6,time_LinkList_5,time_LinkList_6,time_Map_5,time_Map_6;
		
		System.out.println("-------------Init----------------\n");
		time_array_1 = System.currentTimeMillis();
		ObjDataStruce.initListData(ObjDataStruce.ArrayListData);
		time_array_2 = System.currentTimeMillis();
		System.out.println("-- Array Add Total Time:" + (time_array_2 - time_array_1) + "ms");

		time_LinkList_1 = System.currentTimeMillis();
		ObjDataStruce.initListData(ObjDataStruce.LinkedListData);
		time_LinkList_2 = System.currentTimeMillis();
		System.out.println("-- List Add Total Time:" + (time_LinkList_2 - time_LinkList_1) + "ms");
		
		time_Map_1 = System.currentTimeMillis();
		ObjDataStruce.initMapData(ObjDataStruce.MapData);
		time_Map_2 = System.currentTimeMillis();
		System.out.println("-- Map Add Total Time:" + (time_Map_2 - time_Map_1) + "ms");
		
		System.out.println("-------------Remove----------------\n");
		time_array_3 = System.currentTimeMillis();
		ObjDataStruce.remeoveListData(ObjDataStruce.ArrayListData);
		time_array_4 = System.currentTimeMillis();
		System.out.println("-- Array Remeove Total Time:" + (time_array_4 - time_array_3) + "ms");

		time_LinkList_3= System.currentTimeMillis();
		ObjDataStruce.remeoveListData(ObjDataStruce.LinkedListData);
		time_LinkList_4 = System.currentTimeMillis();
		System.out.println("-- List Remeove Total Time:" + (time_LinkList_4 - time_LinkList_3) + "ms");
		
		time_Map_3 = System.currentTimeMillis();
		ObjDataStruce.remeoveMapData(ObjDataStruce.MapData);
		time_Map_4 = System.currentTimeMillis();
		System.out.println("-- Map Remeove Total Time:" + (time_Map_4 - time_Map_3) + "ms");
		System.out.println("-------------Edit----------------\n");
		time_array_5 = System.currentTimeMillis();
		ObjDataStruce.editListData(ObjDataStruce.ArrayListData);
		time_array_6 = System.currentTimeMillis();
		System.out.println("-- Array Edit Total Time:" + (time_array_6 - time_array_5) + "ms");

		time_LinkList_5= System.currentTimeMillis();
		ObjDataStruce.editListData(ObjDataStruce.LinkedListData);
		time_LinkList_6 = System.currentTimeMillis();
		System.out.println("-- List Edit Total Time:" + (time_LinkList_6 - time_LinkList_5) + "ms");
		
		time_Map_5 = System.currentTimeMillis();
		ObjDataStruce.editMapData(ObjDataStruce.MapData);
		time_Map_6 = System.currentTimeMillis();
		System.out.println("-- Map Edit Total Time:" + (time_Map_6 - time_Map_5) + "ms");

	}
	public void initListData(List<Integer> list){
		for (int i = 0; i != 10000; i++) {
			list.add(i);
		}
	}
	public void initMapData(Map<Integer, String> map){
		for (int i = 0; i != 100000; i++) {
			map.put(i, ""+i);
		}
	}
	
	public void remeoveListData(List<Integer> list){
		// size() shrinks as i grows, so only every second element is removed. From 0..9999 the
		// loop removes the values 0, 2, 4, … and stops at i = 5000, leaving the 5000 odd values.
		// On a LinkedList each remove(i) also walks to index i.
		for (int i = 0; i < list.size(); i++) {
			list.remove(i);
		}
	}
	public void remeoveMapData(Map<Integer, String> map){
		// remove(i) deletes key i while size() drops by one, so the loop stops once i reaches
		// 50000. Keys 0..49999 are removed and 50000 entries remain.
		for (int i = 0; i < map.size(); i++) {
			map.remove(i);
		}
	}
	public void editListData(List<Integer> list){
		int size = list.size();
		for (int i = 0; i < size; i++) {
			// After the remove phase size is 5000, so index 0 gets 5000 and index 4999 gets 1. On
			// a LinkedList each set walks the nodes to reach the index.
			list.set(i, size - i);
		}
	}
	public void editMapData(Map<Integer, String> map){
		int size = map.size();
		for (int i = 0; i < size; i++) {
			// After the remove phase size is 50000 and the remaining keys are 50000..99999. This
			// loop puts keys 0..49999 back with the values "50000" down to "1", bringing the map
			// back to 100000 entries without touching the surviving ones.
			map.put(i, "" + (size - i));
		}
	}
}
