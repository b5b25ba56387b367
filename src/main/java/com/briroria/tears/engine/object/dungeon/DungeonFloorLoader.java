/*
 * Builds per-floor dungeon generation settings from an XML document once, then serves them to
 * floor generation at run time. The constructor reads a default floor, explicit floor ranges,
 * randomly dealt floor sets and extra item, NPC and trap groups into maps keyed by floor number,
 * and a later floor element for the same floor replaces its config. createFloor picks a floor
 * implementation from the stored config, and spawnNpcs, rollItems and rollTraps turn the stored
 * groups into random NPCs, treasure chests and traps. Reflection builds NPCs and traps from class
 * names, and most per-entry failures are logged through ErrorLog instead of being thrown.
 */
package com.briroria.tears.engine.object.dungeon;

import android.graphics.Color;
import android.graphics.Rect;

import com.lantafen.android.util.ErrorLog;
import com.lantafen.tool.Checks;
import com.lantafen.tool.RandomUtil;
import com.lantafen.tool.XmlDocument;
import com.briroria.tears.engine.GameConfig;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.event.EventFlags;
import com.briroria.tears.engine.object.MultiPartObject;
import com.briroria.tears.engine.object.dungeon.floor.DungeonFloor;
import com.briroria.tears.engine.object.dungeon.floor.type.DungeonFloorType1;
import com.briroria.tears.engine.object.dungeon.floor.type.RoomDungeonFloor;
import com.briroria.tears.engine.object.dungeon.trap.AttackPointDownTrap;
import com.briroria.tears.engine.object.dungeon.trap.CurseTrap;
import com.briroria.tears.engine.object.dungeon.trap.DarkTrap;
import com.briroria.tears.engine.object.dungeon.trap.DefencePointDownTrap;
import com.briroria.tears.engine.object.dungeon.trap.InvisibleAttackPointDownTrap;
import com.briroria.tears.engine.object.dungeon.trap.InvisibleCurseTrap;
import com.briroria.tears.engine.object.dungeon.trap.InvisibleDarkTrap;
import com.briroria.tears.engine.object.dungeon.trap.InvisibleDefencePointDownTrap;
import com.briroria.tears.engine.object.dungeon.trap.InvisiblePoisonTrap;
import com.briroria.tears.engine.object.dungeon.trap.InvisibleScrollBurnTrap;
import com.briroria.tears.engine.object.dungeon.trap.InvisibleTeleportTrap;
import com.briroria.tears.engine.object.dungeon.trap.PoisonTrap;
import com.briroria.tears.engine.object.dungeon.trap.ScrollBurnTrap;
import com.briroria.tears.engine.object.dungeon.trap.SpeedDownTrap;
import com.briroria.tears.engine.object.dungeon.trap.TeleportTrap;
import com.briroria.tears.engine.object.dungeon.trap.Trap;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.npc.Spawnable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * The maps are written only by the constructor and the private putFloor it calls; the public
 * methods only read them afterwards.
 */
public class DungeonFloorLoader {
	/**
	 * Fallback config for any floor number with no entry in floorSettings, and the source of
	 * values for attributes a floor element leaves out.
	 */
	private FloorConfig defaultFloor;
	/**
	 * NPC groups used for floors with no entry in floorNpcs; null when the default element has no
	 * npcs children, as readNpcs returns. Item heaps and traps have no such default.
	 */
	private List<NpcGroup> defaultNpcs;
	private Map<Integer, FloorConfig> floorSettings;
	private Map<Integer, List<ItemHeap>> floorItemHeaps;
	private Map<Integer, List<TrapGroup>> floorTraps;
	private Map<Integer, List<NpcGroup>> floorNpcs;
	/**
	 * Used by createItemSet and rollItems; the other methods take the session as a parameter
	 * instead.
	 */
	private GameSession engine;
	
	public DungeonFloorLoader(GameSession engine, XmlDocument xml) {
		this.engine = engine;
		
		Element e;
		Element elements[];
		// Only the first "floors" and the first "floorSets" elements are read.
		Element floorsElement = xml.getElementsByTag("floors")[0];
		Element floorSetsElement = xml.getElementsByTag("floorSets")[0];
		
		e = XmlDocument.getChildElement(floorsElement, "default");
		{
			// defaultFloor must be non-null before readFloorSettings runs, because that method
			// reads its fallbacks from it; so attributes missing from the default element take the
			// values of a fresh FloorConfig.
			this.defaultFloor = new FloorConfig();
			this.defaultFloor = this.readFloorSettings(engine, xml, e);
			this.defaultNpcs = this.readNpcs(e);
		}
		
		this.floorSettings = new HashMap<>();
		this.floorNpcs = new HashMap<>();
		this.floorTraps = new HashMap<>();
		this.floorItemHeaps = new HashMap<>();
		
		// from and to are inclusive, so from="1" to="3" writes floors 1, 2 and 3 from the same
		// element. Each floor still gets its own FloorConfig, since putFloor parses the element
		// again for every floor.
		elements = XmlDocument.getDescendantElements(floorsElement, "floor");
		if (Checks.isAllNotNull(elements)) {
			for (Element e2 : elements) {
				int f = Integer.parseInt(e2.getAttribute("from"));
				int t = Integer.parseInt(e2.getAttribute("to"));
				
				for (; f <= t; f++) {
					this.putFloor(engine, xml, f, e2);
				}
			}
		}
		
		// Floor sets run after plain floor ranges, so a floor covered by both ends up with the
		// floor set's config.
		elements = XmlDocument.getDescendantElements(floorsElement, "floorSet");
		if (Checks.isAllNotNull(elements)) {
			for (Element e2 : elements) {
				List<Element> buf;
				int f = Integer.parseInt(e2.getAttribute("from")),
				    t = Integer.parseInt(e2.getAttribute("to")),
				    a;
				String alias = e2.getAttribute("alias");
				String method = e2.getAttribute("method");
				// alias names a child of the floorSets element, and that child's floor descendants
				// are the candidates dealt across this range.
				Element[] floors = XmlDocument.getDescendantElements(
					XmlDocument.getChildElement(floorSetsElement, alias), "floor"
				);
				
				// In debug mode the candidates marked debugTarget="true" replace the full list,
				// but only when at least one is marked.
				if (GameConfig.debugMode) {
					buf = new ArrayList<>();
					for (Element e3 : floors) {
						String debugTarget = e3.getAttribute("debugTarget");
						if (debugTarget.equals("true")) {
							buf.add(e3);
						}
					}
					if (Checks.isNotEmpty(buf)) {
						floors = buf.toArray(new Element[0]);
					}
				}
				
				// a is the number of floors in the range, e.g. from 3 to 7 gives 5.
				a = t - f + 1;
				
				List<Integer> indexes = new ArrayList<>();
				// indexes is a pool of candidate positions, each used once, and it always holds at
				// least a entries so the range never runs dry. With enough candidates each appears
				// once; otherwise each is repeated ceil(a / candidates) times, e.g. 5 floors and 2
				// candidates give perFloor 2 + 1 = 3 and the pool [0, 0, 0, 1, 1, 1].
				if (floors.length >= a) {
					for (a = 0; a < floors.length; a++) {
						indexes.add(a);
					}
				} else {
					int perFloor = a / floors.length;
					if (a % floors.length != 0) {
						perFloor += 1;
					}
					
					for (int b = 0, r; b < floors.length; b++) {
						for (r = 0; r < perFloor; r++) {
							indexes.add(b);
						}
					}
				}
				
				// Only the "shuffle" method places floors from a set; any other value writes
				// nothing, leaving the range to earlier floor entries or the default.
				if ("shuffle".equals(method)) {
					for (; f <= t; f++) {
						// Each retry draws a new position between 0 and the previous pick, so the
						// position never grows and reaching 0 always ends the loop. E.g. a pool of
						// 4 starts at position 3, may draw 2, then 0.
						int index = indexes.size() - 1, i;
						
						while (true) {
							if (index > 0) {
								index = RandomUtil.randomIntBetween(0, index);
							}
							i = indexes.get(index);
							if (i >= floors.length) {
								i = i % floors.length;
							}
							e = floors[i];
							
							// The element at pool position 0 is taken without a minFloor check,
							// which is what lets the retry loop finish even when no candidate
							// fits.
							if (index == 0) {
								break;
							}
							
							// a floor may require a minimum depth before it can be placed
							int minFloor = 0;
							// A missing or unparsable minFloor stays 0, so that candidate fits any
							// floor.
							String minFloorStr = e.getAttribute("minFloor");
							if (Checks.hasText(minFloorStr)) {
								try {
									minFloor = Integer.parseInt(minFloorStr);
								} catch (Exception ex) {}
							}
							if (f >= minFloor) {
								break;
							}
						}
						// Removes by position, not by value, so exactly the chosen copy leaves the
						// pool and the next floor draws from what remains.
						indexes.remove(index);
						
						this.putFloor(engine, xml, f, e);
					}
				}
			}
		}
		
		// Extra groups are added only after all floors are placed, so the prohibitAdditional and
		// bossFloor checks below see each floor's final config.
		elements = xml.getElementsByTag("additionalObjects");
		e = elements[0];
		
		elements = XmlDocument.getChildElements(e, "itemHeaps");
		if (Checks.isAllNotNull(elements)) {
			for (Element e2 : elements) {
				// One ItemHeap object is parsed once and shared by every floor in the range.
				ItemHeap itemHeap = this.readItemHeap(e2);
				int f = Integer.parseInt(e2.getAttribute("floorFrom"));
				int t = Integer.parseInt(e2.getAttribute("floorTo"));
				
				for (; f <= t; f++) {
					{
						FloorConfig floorSettings = this.getFloorSettings(f);
						// Floors flagged prohibitAdditional or bossFloor receive no extra groups;
						// a floor with no own entry is judged by the default config.
						if (floorSettings.prohibitAdditional || floorSettings.bossFloor) {
							continue;
						}
					}
					
					// Extra heaps are appended to whatever the floor element defined rather than
					// replacing it.
					List<ItemHeap> itemHeaps = this.floorItemHeaps.get(f);
					
					if (itemHeaps == null) {
						itemHeaps = new ArrayList<>();
						this.floorItemHeaps.put(f, itemHeaps);
					}
					
					itemHeaps.add(itemHeap);
				}
			}
		}
		
		elements = XmlDocument.getChildElements(e, "npcs");
		if (Checks.isAllNotNull(elements)) {
			for (Element e2 : elements) {
				NpcGroup npcs = this.readNpcGroup(e2);
				int f = Integer.parseInt(e2.getAttribute("floorFrom"));
				int t = Integer.parseInt(e2.getAttribute("floorTo"));
				
				for (; f <= t; f++) {
					{
						FloorConfig floorSettings = this.getFloorSettings(f);
						if (floorSettings.prohibitAdditional || floorSettings.bossFloor) {
							continue;
						}
					}
					
					// A floor without its own NPC list gets a new list holding only the extra
					// groups, so from then on getFloorNpcs returns that list and the default NPC
					// groups no longer apply to that floor.
					List<NpcGroup> npcList = this.floorNpcs.get(f);
					
					if (npcList == null) {
						npcList = new ArrayList<>();
						this.floorNpcs.put(f, npcList);
					}
					
					npcList.add(npcs);
				}
			}
		}
		
		elements = XmlDocument.getChildElements(e, "traps");
		if (Checks.isAllNotNull(elements)) {
			for (Element e2 : elements) {
				TrapGroup traps = this.readTrapGroup(e2);
				int f = Integer.parseInt(e2.getAttribute("floorFrom"));
				int t = Integer.parseInt(e2.getAttribute("floorTo"));
				
				for (; f <= t; f++) {
					{
						FloorConfig floorSettings = this.getFloorSettings(f);
						if (floorSettings.prohibitAdditional || floorSettings.bossFloor) {
							continue;
						}
					}
					
					// Same append rule as item heaps; a floor with no traps entry gets a list
					// holding only the extra groups.
					List<TrapGroup> trapList = this.floorTraps.get(f);
					
					if (trapList == null) {
						trapList = new ArrayList<>();
						this.floorTraps.put(f, trapList);
					}
					
					trapList.add(traps);
				}
			}
		}
	}
	
	/**
	 * Parses one floor element into a new FloorConfig, taking each missing or empty attribute from
	 * defaultFloor. Reserved rooms are loaded from separate resources; a room that fails to load
	 * is logged and left out while the rest still load.
	 */
	private FloorConfig readFloorSettings(GameSession engine, XmlDocument xml, Element element) {
		String str;
		FloorConfig result = new FloorConfig();
		Element[] elements;
		
		str = element.getAttribute("type");
		result.type = !Checks.hasText(str) ? this.defaultFloor.type : str;
		
		str = element.getAttribute("width");
		// A numeric attribute that is present but not an integer throws NumberFormatException out
		// of this method and out of the constructor.
		result.width = Checks.hasText(str) ? Integer.parseInt(str) : this.defaultFloor.width;
		
		str = element.getAttribute("height");
		result.height = Checks.hasText(str) ? Integer.parseInt(str) : this.defaultFloor.height;
		
		str = element.getAttribute("roomMinCount");
		result.roomMinCount = Checks.hasText(str) ? Integer.parseInt(str) : this.defaultFloor.roomMinCount;
		
		str = element.getAttribute("roomMaxCount");
		result.roomMaxCount = Checks.hasText(str) ? Integer.parseInt(str) : this.defaultFloor.roomMaxCount;
		
		str = element.getAttribute("roomMinSize");
		result.roomMinSize = Checks.hasText(str) ? Integer.parseInt(str) : this.defaultFloor.roomMinSize;
		
		str = element.getAttribute("roomMaxSize");
		result.roomMaxSize = Checks.hasText(str) ? Integer.parseInt(str) : this.defaultFloor.roomMaxSize;
		
		str = element.getAttribute("dark");
		result.dark = !Checks.hasText(str) ? this.defaultFloor.dark : str;
		
		str = element.getAttribute("resetNpcWithEnter");
		result.resetNpcWithEnter = !Checks.hasText(str) ? this.defaultFloor.resetNpcWithEnter : str;
		
		str = element.getAttribute("groundColor");
		// Colours are hex RGB and alpha is always forced to 255. For example, "80FF0000" and
		// "FF0000" both become opaque red. The alpha digits of eight-digit values are ignored.
		result.groundColor = Checks.hasText(str) ? (int)Long.parseLong(str, 16) : this.defaultFloor.groundColor;
		result.groundColor = Color.argb(255, Color.red(result.groundColor), Color.green(result.groundColor), Color.blue(result.groundColor));
		
		str = element.getAttribute("wallColor");
		result.wallColor = Checks.hasText(str) ? (int)Long.parseLong(str, 16) : this.defaultFloor.wallColor;
		result.wallColor = Color.argb(255, Color.red(result.wallColor), Color.green(result.wallColor), Color.blue(result.wallColor));
		
		str = element.getAttribute("bossFloor");
		// Boolean.parseBoolean treats any text other than a case-insensitive "true" as false.
		result.bossFloor = Checks.hasText(str) ? Boolean.parseBoolean(str) : this.defaultFloor.bossFloor;
		
		str = element.getAttribute("prohibitAdditional");
		result.prohibitAdditional = Checks.hasText(str) ? Boolean.parseBoolean(str) : this.defaultFloor.prohibitAdditional;
		
		str = element.getAttribute("overlapable");
		result.overlapable = Checks.hasText(str) ? Boolean.parseBoolean(str) : this.defaultFloor.overlapable;
		
		// Unlike the other attributes this one has no fallback; DOM getAttribute gives an empty
		// string when it is absent.
		result.flagForNextFloor = element.getAttribute("flagForNextFloor");
		
		elements = XmlDocument.getDescendantElements(element, "reservedRooms");
		if (Checks.isAllNotNull(elements)) {
			for (Element e : elements) {
				Element[] roomElements = XmlDocument.getDescendantElements(e, "room");
				if (Checks.isAllNotNull(roomElements)) {
					for (Element rE : roomElements) {
						String resName = rE.getAttribute("name");
						Element e2;
						ReservedRoomData data;
						
						try {
							// The room "name" is a resource opened through the session options,
							// and its first "map" element gives the room size, inner bounds and
							// layout.
							XmlDocument xml2 = new XmlDocument(engine.getOptions().openStream(resName));
							
							e = xml2.getFirstElementByTag("map");
							
							data = new ReservedRoomData();
							
							data.width = Integer.parseInt(e.getAttribute("width"));
							data.height = Integer.parseInt(e.getAttribute("height"));
							str = e.getAttribute("innerRect");
							{
								String[] a = str.split(",");
								// innerRect is "left,top,right,bottom", e.g. "1,1,5,4" gives a
								// Rect 4 wide and 3 high; fewer than four numbers throws and drops
								// this room.
								data.bounds = new Rect(Integer.parseInt(a[0]), Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
							}
							
							// Line breaks are removed so the layout becomes one continuous string.
							data.layout = XmlDocument.getElementText(e).replace("\n", "").replace("\r", "").trim();
							
							// The npcs, traps, items and objs sections are each optional; an
							// absent one leaves that ReservedRoomData field at its initial value.
							e2 = xml2.getFirstElementByTag("npcs");
							if (e2 != null) {
								data.monsters = this.readNpcEntries(e2);
							}
							
							e2 = xml2.getFirstElementByTag("traps");
							if (e2 != null) {
								data.traps = this.readTrapEntries(e2);
							}
							
							e2 = xml2.getFirstElementByTag("items");
							if (e2 != null) {
								data.items = this.readItems(e2);
							}
							
							e2 = xml2.getFirstElementByTag("objs");
							if (e2 != null) {
								data.objects = this.readObjs(e2);
							}
							
							result.addReservedRoom(data);
						} catch (Exception ex) {
							ErrorLog.log(ex);
						}
					}
				}
			}
		}
		
		return result;
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Trap createRandomTrap(boolean invisible) {
		Class clazz;
		Trap result = null;
		List<Class> availableTraps = new ArrayList<>();
		availableTraps.add(AttackPointDownTrap.class);
		availableTraps.add(CurseTrap.class);
		availableTraps.add(DarkTrap.class);
		availableTraps.add(DefencePointDownTrap.class);
		availableTraps.add(PoisonTrap.class);
		availableTraps.add(ScrollBurnTrap.class);
		availableTraps.add(SpeedDownTrap.class);
		availableTraps.add(TeleportTrap.class);
		if (invisible) {
			availableTraps.add(InvisibleAttackPointDownTrap.class);
			availableTraps.add(InvisibleCurseTrap.class);
			availableTraps.add(InvisibleDarkTrap.class);
			availableTraps.add(InvisibleDefencePointDownTrap.class);
			availableTraps.add(InvisiblePoisonTrap.class);
			availableTraps.add(InvisibleScrollBurnTrap.class);
			availableTraps.add(InvisibleTeleportTrap.class);
		}
		
		try {
			clazz = availableTraps.get(RandomUtil.randomIntBetween(0, availableTraps.size() - 1));
			result = (Trap)clazz.newInstance();
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
		
		return result;
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private Npc createNpc(String className, GameSession engine) {
		Npc result = null;
		Class clazz;
		Method m;
		
		try {
			clazz = Class.forName(className);
			if (Spawnable.class.isAssignableFrom(clazz)) {
				try {
					m = clazz.getDeclaredMethod("realizeNewNpc", GameSession.class);
					
					result = m != null ? (Npc)m.invoke(null, engine) : null;
				} catch (Exception ex2) {
					ErrorLog.log(ex2);
				}
			}
			
			if (result == null) {
				result = (Npc)clazz.getConstructor(GameSession.class).newInstance(engine);
			}
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
		
		return result;
	}
	
	/**
	 * Returns null rather than an empty list when getChildElements yields null, so putFloor can
	 * tell a missing npcs section apart and leave the floor's existing entry alone.
	 */
	private List<NpcGroup> readNpcs(Element e) {
		Element[] elements;
		List<NpcGroup> result;
		
		elements = XmlDocument.getChildElements(e, "npcs");
		if (elements == null) {
			result = null;
		} else {
			result = new ArrayList<>();
			
			for (int a = 0; a < elements.length; a++) {
				result.add(this.readNpcGroup(elements[a]));
			}
		}
		
		return result;
	}
	
	/**
	 * Overwrites the floor's config every time, but replaces only the NPC, trap and item lists the
	 * element actually defines; a list left out keeps any value an earlier element stored for the
	 * same floor.
	 */
	private void putFloor(GameSession engine, XmlDocument xml, int floor, Element e) {
		FloorConfig fc = this.readFloorSettings(engine, xml, e);
		List<NpcGroup> npcs = this.readNpcs(e);
		List<TrapGroup> traps = this.readTrapGroups(e);
		List<ItemHeap> itemHeaps = this.readItemHeaps(e);
		
		this.floorSettings.put(floor, fc);
		if (npcs != null) this.floorNpcs.put(floor, new ArrayList<>(npcs));
		if (traps != null) this.floorTraps.put(floor, new ArrayList<>(traps));
		if (itemHeaps != null) this.floorItemHeaps.put(floor, new ArrayList<>(itemHeaps));
	}
	
	/**
	 * minCount and maxCount are required; a missing one reaches Integer.parseInt as an empty
	 * string and throws.
	 */
	private NpcGroup readNpcGroup(Element e) {
		NpcGroup result = new NpcGroup();
		
		result.minCount = Integer.parseInt(e.getAttribute("minCount"));
		result.maxCount = Integer.parseInt(e.getAttribute("maxCount"));
		result.entries = this.readNpcEntries(e);
		
		return result;
	}
	
	/**
	 * Never returns null once defaultFloor is set, which the constructor does first.
	 */
	private FloorConfig getFloorSettings(int floor) {
		FloorConfig result = this.floorSettings.get(floor);
		
		return result != null ? result : this.defaultFloor;
	}
	
	private List<NpcEntry> readNpcEntries(Element e) {
		Element[] elements;
		List<NpcEntry> result = new ArrayList<>();
		
		elements = XmlDocument.getChildElements(e, "npc");
		if (Checks.isAllNotNull(elements)) {
			for (Element ch : elements) {
				try {
					NpcEntry data = new NpcEntry();
					
					// "#embed#" is expanded to the engine package, so a class name starting with
					// #embed# resolves under com.briroria.tears.engine.
					data.className = ch.getAttribute("classname").replaceAll("#embed#", "com.briroria.tears.engine");
					// level keeps the raw text; spawnNpc interprets it at spawn time against the
					// player level or the floor number.
					data.level = ch.getAttribute("level");
					data.prohibitFlag = ch.getAttribute("flagForProhibitCreate");
					
					result.add(data);
				} catch (Exception ex) {
					ErrorLog.log(ex);
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Only NPCs fall back to defaults; getFloorItemHeaps and getFloorTraps return null for a floor
	 * with no entry.
	 */
	private List<NpcGroup> getFloorNpcs(int floor) {
		List<NpcGroup> result = this.floorNpcs.get(floor);
		
		return result != null ? result : this.defaultNpcs;
	}
	
	/**
	 * As in readNpcs, null means no itemHeaps section, so putFloor keeps any earlier list for the
	 * floor.
	 */
	private List<ItemHeap> readItemHeaps(Element e) {
		List<ItemHeap> result;
		Element[] elements;
		
		elements = XmlDocument.getChildElements(e, "itemHeaps");
		if (elements == null) {
			result = null;
		} else {
			result = new ArrayList<>();
			
			for (int a = 0; a < elements.length; a++) {
				result.add(this.readItemHeap(elements[a]));
			}
		}
		
		return result;
	}
	
	/**
	 * Chest counts come from minCount and maxCount and items per chest from minItemCount and
	 * maxItemCount; all four are required.
	 */
	private ItemHeap readItemHeap(Element e) {
		ItemHeap result = new ItemHeap();
		
		result.minChests = Integer.parseInt(e.getAttribute("minCount"));
		result.maxChests = Integer.parseInt(e.getAttribute("maxCount"));
		result.minItems = Integer.parseInt(e.getAttribute("minItemCount"));
		result.maxItems = Integer.parseInt(e.getAttribute("maxItemCount"));
		result.items = this.readItems(e);
		
		return result;
	}
	
	private List<ItemHeap> getFloorItemHeaps(int floor) {
		return this.floorItemHeaps.get(floor);
	}
	
	private List<TrapGroup> getFloorTraps(int floor) {
		return this.floorTraps.get(floor);
	}
	
	private List<ItemEntry> readItems(Element e) {
		Element[] elements;
		List<ItemEntry> result = new ArrayList<>();
		
		elements = XmlDocument.getChildElements(e, "item");
		if (Checks.isAllNotNull(elements)) {
			for (Element e2 : elements) {
				try {
					ItemEntry item = new ItemEntry();
					
					item.name = e2.getAttribute("name");
					
					result.add(item);
				} catch (Exception ex) {
					ErrorLog.log(ex);
				}
			}
		}
		
		return result;
	}
	
	private List<ObjectEntry> readObjs(Element e) {
		Element[] elements;
		List<ObjectEntry> result = new ArrayList<>();
		
		elements = XmlDocument.getChildElements(e, "obj");
		if (Checks.isAllNotNull(elements)) {
			for (Element e2 : elements) {
				try {
					ObjectEntry item = new ObjectEntry();
					
					item.name = e2.getAttribute("name");
					
					result.add(item);
				} catch (Exception ex) {
					ErrorLog.log(ex);
				}
			}
		}
		
		return result;
	}
	
	/**
	 * As in readNpcs, null means no traps section.
	 */
	private List<TrapGroup> readTrapGroups(Element e) {
		Element[] elements;
		List<TrapGroup> result;
		
		elements = XmlDocument.getChildElements(e, "traps");
		if (elements == null) {
			result = null;
		} else {
			result = new ArrayList<>();
			
			for (int a = 0; a < elements.length; a++) {
				result.add(this.readTrapGroup(elements[a]));
			}
		}
		
		return result;
	}
	
	private TrapGroup readTrapGroup(Element e) {
		TrapGroup result = new TrapGroup();
		
		result.minCount = Integer.parseInt(e.getAttribute("minCount"));
		result.maxCount = Integer.parseInt(e.getAttribute("maxCount"));
		result.entries = this.readTrapEntries(e);
		
		return result;
	}
	
	/**
	 * Same #embed# expansion as NPC entries; the name may also be a #random# marker, which
	 * createTrap handles.
	 */
	private List<TrapEntry> readTrapEntries(Element e) {
		Element[] elements;
		List<TrapEntry> result = new ArrayList<>();
		
		elements = XmlDocument.getChildElements(e, "trap");
		if (Checks.isAllNotNull(elements)) {
			for (Element ch : elements) {
				try {
					TrapEntry data = new TrapEntry();
					
					data.className = ch.getAttribute("classname").replaceAll("#embed#", "com.briroria.tears.engine");
					
					result.add(data);
				} catch (Exception ex) {
					ErrorLog.log(ex);
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Type "2" builds a RoomDungeonFloor and any other value builds a DungeonFloorType1; both
	 * receive this loader and the floor's config.
	 */
	public DungeonFloor createFloor(
		GameSession engine, Dungeon parent, Dungeon.ProgressType pt,
		int floor, boolean hasNextFloor) {
		DungeonFloor result;
		FloorConfig fc = this.getFloorSettings(floor);
		
		if ("2".equals(fc.type)) {
			result = new RoomDungeonFloor(this, engine, parent, pt, floor, hasNextFloor, fc);
		} else {
			result = new DungeonFloorType1(this, engine, parent, pt, floor, hasNextFloor, fc);
		}
		
		return result;
	}
	
	/**
	 * Wraps a single item name in a one-item chest.
	 */
	public TreasureChest createItemSet(ItemEntry itemData) {
		List<String> a = new ArrayList<>();
		a.add(itemData.name);
		return new TreasureChest(engine, a);
	}
	
	@SuppressWarnings("rawtypes")
	public Trap createTrap(TrapEntry entry) {
		Trap result = null;
		
		try {
			String title = entry.className;
			Class c;
			
			if (title.startsWith("#random#")) {
				boolean inv;
				
				try {
					inv = Boolean.parseBoolean(title.replace("#random#", ""));
				} catch (Exception ex) {
					inv = false;
					ErrorLog.log(ex);
				}
				
				result = createRandomTrap(inv);
			} else {
				c = Class.forName(title);
				result = (Trap)c.newInstance();
			}
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
		
		return result;
	}
	
	@SuppressWarnings("rawtypes")
	public Npc spawnNpc(NpcEntry entry, GameSession engine, int floor, List<Npc> npcs2) {
		Npc result = null;
		boolean shouldever = false;
		
		// prohibitFlag names a public boolean field on the session's EventFlags; a missing field
		// is logged and the NPC is still spawned.
		if (Checks.hasText(entry.prohibitFlag)) {
			try {
				EventFlags ef = engine.getEvents().getFlags();
				Class c = ef.getClass();
				Field f = c.getField(entry.prohibitFlag);
				Boolean b = (Boolean)f.getBoolean(ef);
				if (b != null && b.booleanValue()) {
					shouldever = true;
				}
			} catch (Exception ex) {
				ErrorLog.log(ex);
			}
		}
		
		if (shouldever) {
			return null;
		}
		
		result = this.createNpc(entry.className, engine);
		if (result != null) {
			int newLevel = 1;
			
			// Level text forms: "@+n" and "@-n" offset the player's level, "+n" and "-n" offset
			// the floor number, and plain digits set it directly; an empty level gives 1. E.g. on
			// floor 4, "+2" gives 6 and "-6" gives -2, which the clamp below raises to 1.
			if (Checks.hasText(entry.level)) {
				if (entry.level.startsWith("@+")) {
					newLevel = engine.getPlayer().getLevel() + (Integer.parseInt(entry.level.replace("@+", "")));
				} else if (entry.level.startsWith("@-")) {
					newLevel = engine.getPlayer().getLevel() - (Integer.parseInt(entry.level.replace("@-", "")));
				} else if (entry.level.startsWith("+")) {
					newLevel = floor + Integer.parseInt(entry.level.replace("+", ""));
				} else if (entry.level.startsWith("-")) {
					newLevel = floor - Integer.parseInt(entry.level.replace("-", ""));
				} else {
					newLevel = Integer.parseInt(entry.level);
				}
			}
			
			result.init(newLevel >= 1 ? newLevel : 1);
			
			// Sub-parts go into npcs2 before the main NPC, so a caller iterating the list sees
			// them first.
			if (result instanceof MultiPartObject) {
				List<Npc> rrr = ((MultiPartObject)result).initSubParts();
				if (Checks.isNotEmpty(rrr)) {
					npcs2.addAll(rrr);
				}
			}
			
			npcs2.add(result);
		}
		
		return result;
	}
	
	/**
	 * For each group a count is drawn between minCount and maxCount, and each spawn picks a random
	 * entry; a prohibited or failed spawn adds nothing, so the list can be shorter than the drawn
	 * counts. A failing spawn is logged and the rest continue.
	 */
	public List<Npc> spawnNpcs(GameSession engine, int floor) {
		List<Npc> result = new ArrayList<>();
		List<NpcGroup> npcs = this.getFloorNpcs(floor);
		int count;
		
		if (Checks.isNotEmpty(npcs)) {
			for (NpcGroup a : npcs) {
				count = RandomUtil.randomIntBetween(a.minCount, a.maxCount);
				
				if (count > 0) {
					for (int b = 0; b < count; b++) {
						try {
							this.spawnNpc(a.entries.get(RandomUtil.randomIntBetween(0, a.entries.size() - 1)), engine, floor, result);
						} catch (Exception ex) {
							ErrorLog.log(ex);
						}
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Each heap yields between minChests and maxChests chests, each holding between minItems and
	 * maxItems names drawn from the heap with repeats allowed; a chest whose drawn count is 0 or
	 * less is not created. E.g. a heap of 1 to 2 chests with 2 to 3 items gives at most 6 names.
	 * Floors with no heaps give an empty list.
	 */
	public List<TreasureChest> rollItems(int floor) {
		List<TreasureChest> result = new ArrayList<>();
		List<ItemHeap> itemHeaps = this.getFloorItemHeaps(floor);
		int count, count2;
		
		if (Checks.isNotEmpty(itemHeaps)) {
			for (ItemHeap a : itemHeaps) {
				count = RandomUtil.randomIntBetween(a.minChests, a.maxChests);
				
				if (count > 0) {
					for (int b = 0; b < count; b++) {
						try {
							count2 = RandomUtil.randomIntBetween(a.minItems, a.maxItems);
							if (count2 > 0) {
								List<String> items = new ArrayList<>();
								
								for (int c = 0; c < count2; c++) {
									items.add(a.items.get(RandomUtil.randomIntBetween(0, a.items.size() - 1)).name);
								}
								
								if (Checks.isNotEmpty(items)) {
									result.add(new TreasureChest(engine, items));
								}
							}
						} catch (Exception ex) {
							ErrorLog.log(ex);
						}
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Same scheme as rollItems with one trap per draw; null traps from createTrap are dropped, so
	 * the result can be shorter than the drawn count.
	 */
	public List<Trap> rollTraps(int floor) {
		List<Trap> result = new ArrayList<>();
		List<TrapGroup> trapSettings = this.getFloorTraps(floor);
		int count;
		
		if (Checks.isNotEmpty(trapSettings)) {
			for (TrapGroup a : trapSettings) {
				count = RandomUtil.randomIntBetween(a.minCount, a.maxCount);
				
				if (count > 0) {
					for (int b = 0; b < count; b++) {
						try {
							Trap trap = this.createTrap(a.entries.get(RandomUtil.randomIntBetween(0, a.entries.size() - 1)));
							if (trap != null) {
								result.add(trap);
							}
						} catch (Exception ex) {
							ErrorLog.log(ex);
						}
					}
				}
			}
		}
		
		return result;
	}
}
