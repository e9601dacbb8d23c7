/*
 * Sends game analytics events through UMGameAgent and MobclickAgent. The constructor sets up the
 * agent and the game scenario for the activity. It must run first, because every other method uses
 * mainAct. OnPause and OnResume pass lifecycle calls on to the agent. UmengEvent reads a JSON
 * array into an event id and parameter slots. Its switch on the id then chooses the event name and
 * which slots become map entries.
 */
package org;

import android.app.Activity;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class TrackHelper {
	public static Activity mainAct;

	public TrackHelper(Activity act) {
		super();
		mainAct = act;
		UMGameAgent.init(act);
		MobclickAgent.setScenarioType(act, MobclickAgent.EScenarioType.E_UM_GAME);
	}

	public static void OnPause() {
		UMGameAgent.onPause(mainAct);
	}

	public static void OnResume() {
		UMGameAgent.onResume(mainAct);
	}

	public static void TrackEvent( String jsonstring ) {
		UmengEvent( jsonstring );
	}

	public static void UmengEvent( String jsonstring ) {
		// These defaults are only used if parsing stops early, and in that case the method returns
		// before the switch.
		int id = 0;
		String spara1 = "";
		String spara2 = "";
		double fpara1 = 0.0f;
		double fpara2 = 0.0f;
		int ipara1 = 0;
		int ipara2 = 0;
		Log.e("onUmengEvent", "jsonsting=" + jsonstring );
		try {
			// Elements are read in fixed positions: id, ipara1, ipara2, spara1, spara2, fpara1,
			// fpara2. For example, [4,3,2,"g7","1",0,0] reaches case 4.
			JSONArray jsonArray = new JSONArray(jsonstring);
			// A short array returns without logging or sending anything.
			if ( jsonArray.length() < 6 )
				return;
			int cur = 0;
			id = jsonArray.getInt(cur++);
			ipara1 = jsonArray.getInt(cur++);
			ipara2 = jsonArray.getInt(cur++);
			spara1 = jsonArray.getString(cur++);
			spara2 = jsonArray.getString(cur++);
			fpara1 = jsonArray.getDouble(cur++);
			fpara2 = jsonArray.getDouble(cur++);
			Log.e("onUmengEvent", "id=" + id + " ipara1=" + ipara1 + " ipara2=" + ipara2
					+ " spara1=" + spara1 + " spara2=" + spara2 + " fpara1=" + fpara1 + " fpara2" + fpara2 );
		}catch (Exception e){
			return;
		}
		// An id with no matching case sends nothing.
		switch (id) {
			case 1:// 玩家等级
				UMGameAgent.setPlayerLevel(ipara1);
				break;
			case 2:// 关卡进度
				// An ipara1 other than 1, 2 or 3 sends nothing for this id.
				if ( ipara1 == 1 ) {// 开始
					UMGameAgent.startLevel(spara1);
				}
				else if ( ipara1 == 2 ) {// 完成
					UMGameAgent.finishLevel(spara1);
				}
				else if ( ipara1 == 3 ) {// 失败
					UMGameAgent.failLevel(spara1);
				}
				break;
			case 3:// 胜利时获得的星星数
			{
				Map<String, String> map = new HashMap<String, String>();
				// The key is built from ipara1, so ipara1 3 and spara1 "L5" give {"stars_3":"L5"}.
				map.put("stars_" + ipara1, spara1 );
				MobclickAgent.onEvent( mainAct, "TRACK_LEVEL_STARS", map );
			}
			break;
			case 4:// 获得枪支
			{
				// Cases 4, 5, 6, 101 and 102 build this same four-key map and differ only in the
				// event name. The traced array gives gun_id "g7", gun_add_level "1",
				// gun_base_level "3" and gun_stars "2".
				Map<String, String> map = new HashMap<String, String>();
				map.put("gun_id", spara1);
				map.put("gun_add_level", spara2);
				// Concatenating with "" turns the ints into strings, because the map values are
				// strings.
				map.put("gun_base_level", "" + ipara1 );
				map.put("gun_stars", ""+ipara2 );
				MobclickAgent.onEvent( mainAct, "TRACK_GET_GUN", map );
			}
			break;
			case 5:// 出售枪支
			{
				Map<String, String> map = new HashMap<String, String>();
				map.put("gun_id", spara1);
				map.put("gun_add_level", spara2);
				map.put("gun_base_level", "" + ipara1 );
				map.put("gun_stars", ""+ipara2 );
				MobclickAgent.onEvent( mainAct, "TRACK_SELL_GUN", map );
			}
			break;
			case 6:// 升级枪支
			{
				Map<String, String> map = new HashMap<String, String>();
				map.put("gun_id", spara1);
				map.put("gun_add_level", spara2);
				map.put("gun_base_level", "" + ipara1 );
				map.put("gun_stars", ""+ipara2 );
				MobclickAgent.onEvent( mainAct, "TRACK_UP_GUN", map );
			}
			break;
			case 7:// 升级天赋树
			{
				Map<String, String> map = new HashMap<String, String>();
				map.put("talent_name", spara1);
				map.put("talent_level", ""+ipara1 );
				MobclickAgent.onEvent( mainAct, "TRACK_UP_TALENT", map );
			}
			break;
			case 8:// 新手引导
			{
				Map<String, String> map = new HashMap<String, String>();
				// Here spara1 is the key itself and ipara1 is its value.
				map.put(spara1 , ""+ipara1 );
				MobclickAgent.onEvent( mainAct, "TRACK_TUTORIAL", map );
			}
			break;
			case 9:// 看视频
			{
				Map<String, String> map = new HashMap<String, String>();
				map.put("watchType", spara1 );
				map.put("watchState", ""+ipara1 );
				MobclickAgent.onEvent(mainAct, "TRACK_WATCH_VEDIO", map );
			}
			break;
			case 10:// 幸运转轮
			{
				Map<String, String> map = new HashMap<String, String>();
				map.put("Lottery_resoult", ""+ipara1 );
				map.put("Lottery_Level", ""+ipara2 );
				MobclickAgent.onEvent(mainAct, "TRACK_LOTTERY", map );
			}
			break;
			case 11:// 买活
			{
				Map<String, String> map = new HashMap<String, String>();
				map.put("actorid", spara1);
				MobclickAgent.onEvent(mainAct, "TRACK_BUY_ACTOR", map );
			}
			break;
			case 12:// 金币到达右测
			{
				Map<String, String> map = new HashMap<String, String>();
				map.put("archor_level", ""+ipara1 );
				MobclickAgent.onEvent(mainAct, "TRACK_ARCHOR_LEVEL", map );
			}
			break;
			case 13: // 刷新商店
			{
				Map<String, String> map = new HashMap<>();
				map.put("refresh_type", spara1 );
				MobclickAgent.onEvent(mainAct, "TRACK_REFRESH_SHOP", map );
				// This break inside the block leaves the switch just as the breaks after the
				// blocks do.
				break;
			}

			// 经济消耗统计
			case 50: // 获取金钱
			{
				Map<String, String> map = new HashMap<>();
				map.put("GetType", spara1);
				// onEventValue sends ipara1 as the event's numeric value, so ipara1 500 with
				// spara1 "quest" records 500 under GetType "quest". Cases 51, 60 and 61 follow the
				// same shape.
				MobclickAgent.onEventValue(mainAct, "TRACK_GET_GOLD", map, ipara1);
			}
			break;
			case 51: // 获取宝石
			{
				Map<String, String> map = new HashMap<>();
				map.put("GetType", spara1);
				MobclickAgent.onEventValue(mainAct, "TRACK_GET_GEM", map, ipara1);
			}
			break;
			case 60: // 使用金钱
			{
				Map<String, String> map = new HashMap<>();
				map.put("UseType", spara1);
				MobclickAgent.onEventValue(mainAct, "TRACK_USE_GOLD", map, ipara1);
			}
			break;
			case 61: // 使用宝石
			{
				Map<String, String> map = new HashMap<>();
				map.put("UseType", spara1);
				MobclickAgent.onEventValue(mainAct, "TRACK_USE_GEM", map, ipara1);
			}
			break;


			// 玩法上的统计
			case 100: // 使用技能
			{
				Map<String, String> map = new HashMap<>();
				map.put("skill_name", spara1 );
				MobclickAgent.onEvent(mainAct, "TRACK_USE_SKILL", map );
			}
			break;
			case 101:// 装备枪支
			{
				Map<String, String> map = new HashMap<String, String>();
				map.put("gun_id", spara1);
				map.put("gun_add_level", spara2);
				map.put("gun_base_level", "" + ipara1 );
				map.put("gun_stars", ""+ipara2 );
				MobclickAgent.onEvent( mainAct, "TRACK_EQUEP_GUN", map );
			}
			break;
			case 102:// 替换枪支
			{
				Map<String, String> map = new HashMap<String, String>();
				map.put("gun_id", spara1);
				map.put("gun_add_level", spara2);
				map.put("gun_base_level", "" + ipara1 );
				map.put("gun_stars", ""+ipara2 );
				MobclickAgent.onEvent( mainAct, "TRACK_SWAP_GUN", map );
			}
			break;
			case 103:// 选择奴隶
			{
				Map<String, String> map = new HashMap<String, String>();
				// Cases 11, 103 and 104 each send only actorid from spara1, under different event
				// names.
				map.put("actorid", spara1);
				MobclickAgent.onEvent(mainAct, "TRACK_CHOOSE_ACTOR", map );
			}
			break;
			case 104:// 试用奴隶
			{
				Map<String, String> map = new HashMap<String, String>();
				map.put("actorid", spara1);
				MobclickAgent.onEvent(mainAct, "TRACK_TRY_ACTOR", map );
			}
			break;
		}
	}
}
