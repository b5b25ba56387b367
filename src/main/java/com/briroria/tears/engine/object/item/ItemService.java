/*
 * Builds and hands out game items from templates read from the "items" XML resource at
 * construction. initItemResource fills two shared collections: a map of template items keyed by
 * their XML name, and a pool of 37 equipable effect classes. The public factories turn those
 * templates into independent serialized copies, either by name or by a random pick filtered by
 * rarity, type and an optional class mask. The random effect methods draw from the same pool.
 * Every factory reads state that initItemResource sets, and that method rebuilds both collections
 * from scratch on each call.
 */
package com.briroria.tears.engine.object.item;

import com.lantafen.android.util.ErrorLog;
import com.lantafen.menu.Pair;
import com.lantafen.tool.Checks;
import com.lantafen.tool.Closer;
import com.lantafen.tool.RandomUtil;
import com.lantafen.tool.XmlDocument;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.effect.Effect;
import com.briroria.tears.engine.effect.PassiveEffect;
import com.briroria.tears.engine.effect.equipable.EqAttackEnhanceEffect;
import com.briroria.tears.engine.effect.equipable.EqAttackEnhanceEffect1;
import com.briroria.tears.engine.effect.equipable.EqAttackEnhanceEffect2;
import com.briroria.tears.engine.effect.equipable.EqAttackEnhanceEffect3;
import com.briroria.tears.engine.effect.equipable.EqAttackEnhanceEffect4;
import com.briroria.tears.engine.effect.equipable.EqAttackEnhanceEffect5;
import com.briroria.tears.engine.effect.equipable.EqAttackEnhanceEffect6;
import com.briroria.tears.engine.effect.equipable.EqBerserkerFieldEffect;
import com.briroria.tears.engine.effect.equipable.EqBigSizeEffect;
import com.briroria.tears.engine.effect.equipable.EqCurePoisonEffect;
import com.briroria.tears.engine.effect.equipable.EqDarkEffect;
import com.briroria.tears.engine.effect.equipable.EqDefenceEnhanceEffect;
import com.briroria.tears.engine.effect.equipable.EqDefenceEnhanceEffect1;
import com.briroria.tears.engine.effect.equipable.EqDefenceEnhanceEffect2;
import com.briroria.tears.engine.effect.equipable.EqDefenceEnhanceEffect3;
import com.briroria.tears.engine.effect.equipable.EqDefenceEnhanceEffect4;
import com.briroria.tears.engine.effect.equipable.EqDefenceEnhanceEffect5;
import com.briroria.tears.engine.effect.equipable.EqDefenceEnhanceEffect6;
import com.briroria.tears.engine.effect.equipable.EqEnemyAttackDecreaseEffect1;
import com.briroria.tears.engine.effect.equipable.EqEnemyAttackDecreaseEffect2;
import com.briroria.tears.engine.effect.equipable.EqEnemyAttackDecreaseEffect3;
import com.briroria.tears.engine.effect.equipable.EqEnemyDefenceDecreaseEffect1;
import com.briroria.tears.engine.effect.equipable.EqEnemyDefenceDecreaseEffect2;
import com.briroria.tears.engine.effect.equipable.EqEnemyDefenceDecreaseEffect3;
import com.briroria.tears.engine.effect.equipable.EqEnemySpeedDecreaseEffect1;
import com.briroria.tears.engine.effect.equipable.EqEnemySpeedDecreaseEffect2;
import com.briroria.tears.engine.effect.equipable.EqEnemySpeedDecreaseEffect3;
import com.briroria.tears.engine.effect.equipable.EqExplosionEffect;
import com.briroria.tears.engine.effect.equipable.EqHasteFieldEffect;
import com.briroria.tears.engine.effect.equipable.EqHealEffect;
import com.briroria.tears.engine.effect.equipable.EqMagicPointChargeEffect;
import com.briroria.tears.engine.effect.equipable.EqOffensivePowerEffect;
import com.briroria.tears.engine.effect.equipable.EqPoisonEffect;
import com.briroria.tears.engine.effect.equipable.EqProtectivePowerEffect;
import com.briroria.tears.engine.effect.equipable.EqRandomEffect;
import com.briroria.tears.engine.effect.equipable.EqRandomIdentifyEffect;
import com.briroria.tears.engine.effect.equipable.EqSpeedEffect;
import com.briroria.tears.engine.effect.equipable.EqTeleportEffect;
import com.briroria.tears.engine.effect.equipable.EqUnderdogFieldEffect;
import com.briroria.tears.engine.object.item.potion.Potion;
import com.briroria.tears.engine.object.item.protector.Armor;
import com.briroria.tears.engine.object.item.protector.Protector;
import com.briroria.tears.engine.object.item.protector.Shield;
import com.briroria.tears.engine.object.item.protector.Trinket;
import com.briroria.tears.engine.object.item.scroll.Scroll;
import com.briroria.tears.engine.object.item.weapon.Axe;
import com.briroria.tears.engine.object.item.weapon.Sword;
import com.briroria.tears.engine.object.item.weapon.Weapon;
import com.briroria.tears.engine.object.item.weapon.Whip;
import com.briroria.tears.engine.resource.ResourceLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;

public class ItemService implements Serializable {
	public static final String SIGN_RANDOM = "#random#";
	
	private static final long serialVersionUID = 1L;
	
	// Deep copy through serialization; the copy remembers the template as its origin
	private Item copyCreateItem(Item item) {
		ObjectInputStream ois = null;
		ObjectOutputStream oos = null;
		Item copiedItem = null;
		
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);
			oos.writeObject(item);
			oos.flush();
			
			ois = new ObjectInputStream(new ByteArrayInputStream(baos.toByteArray()));
			copiedItem = (Item) ois.readObject();
		} catch (Exception e) {
			ErrorLog.log(e);
			copiedItem = null;
		} finally {
			Closer.closeAll(oos, ois);
		}
		
		// Setting the origin links the copy back to the shared template in the map, so code
		// holding the copy can still reach the template without touching it.
		copiedItem.setOrigin(item);
		// randomIntBetween is used with inclusive bounds for list indices in this class, so
		// subtracting one here gives a blessing of -1, 0 or 1 for each new copy.
		copiedItem.setBless(RandomUtil.randomIntBetween(0, 2) - 1);
		
		return copiedItem;
	}
	
	/**
	 * Picks one random template that passes the filters and returns a fresh copy, or null when
	 * nothing qualifies. A null or empty mask lets every class through.
	 */
	private Item newRandomItem(Collection<Item> items, int level, List<Class<? extends Item>> itemClassMask) {
		List<Item> candidateItems = new ArrayList<Item>();
		// The filters remove entries, so they work on a copy of the collection rather than on the
		// map's live values view.
		candidateItems.addAll(items);
		
		Item item;
		// Walking backwards keeps removals from shifting the indices still to be visited.
		for (int index = candidateItems.size() - 1; index > -1; index--) {
			item = candidateItems.get(index);
			
			boolean masked = true;
			if (Checks.isNotEmpty(itemClassMask)) {
				masked = false;
				for (int classIndex = 0; classIndex < itemClassMask.size(); classIndex++) {
					// One matching class in the mask is enough to keep the item, because
					// isInstance also accepts subclasses.
					if (itemClassMask.get(classIndex).isInstance(item)) {
						masked = true;
						break;
					}
				}
				if (!masked) {
					candidateItems.remove(item);
					continue;
				}
			}
			
			// Level is a minimum rarity: with level 3, a rarity-2 template is dropped and a
			// rarity-3 or rarity-5 template stays. Event and named items never enter random drops.
			if (item.getRarity() < level) {
				candidateItems.remove(item);
			} else if (!item.getType().equals(Item.TYPE_NORMAL)) {
				candidateItems.remove(item);
			}
		}
		
		Item newItem = null;
		if (Checks.isNotEmpty(candidateItems)) {
			newItem = candidateItems.get(
					RandomUtil.randomIntBetween(0, candidateItems.size() - 1));
			newItem = copyCreateItem(newItem);
		}
		
		return newItem;
	}
	
	/**
	 * Template items keyed by the raw name attribute from the XML, not by the localized display
	 * name. They are only read and copied, never handed out directly.
	 */
	private Map<String, Item> items;
	/**
	 * Pool of effect classes that are instantiated reflectively with their no-argument
	 * constructors. Each draw picks one class uniformly.
	 */
	private List<Class<? extends Effect>> addedableEffects;

	public ItemService(GameSession session) {
		super();
		
		// Loading happens in the constructor, so every factory method can rely on both collections
		// existing, though they may be empty if the resource failed to load.
		initItemResource(session);
	}
	
	public Item newRandomItem(int level){
		return newRandomItem(items.values(), level, null);
	}

	/**
	 * Restricts the random pick to Protector and Weapon instances, then adds the requested number
	 * of random effects. Returns null when no template passes the filters.
	 */
	public Item newRandomEquipableItemWithRandomEffects(int level, int puposeEffectCount) {
		List<Class<? extends Item>> itemClassMask = new ArrayList<Class<? extends Item>>();
		itemClassMask.add(Protector.class);
		itemClassMask.add(Weapon.class);
		
		Item item = newRandomItem(items.values(), level, itemClassMask);
		if (item != null) {
			addRandomEffectsToItem(item, puposeEffectCount);
		}
		
		return item;
	}

	/**
	 * Each of the count rounds draws from the effect pool until it gets an effect that suits the
	 * item's class. A count of zero or less adds nothing.
	 */
	public void addRandomEffectsToItem(Item item, int count) {
		for (int i = 0; i < count; i++) {
			Effect effect = null;

			boolean loop = true;
			while (loop) {
				try {
					effect = addedableEffects.get(
							RandomUtil.randomIntBetween(0, addedableEffects.size() - 1)).newInstance();
				} catch (Exception e) {
					ErrorLog.log(e);
				}
				
				// Clearing the flag first means the loop ends unless one of the suitability checks
				// below asks for a redraw.
				loop = false;
				
				// A failed instantiation on the first draw leaves effect null, so this round adds
				// nothing. On a redraw, effect still holds the previous rejected instance, which
				// is rejected again and triggers another draw.
				if (effect == null) {
					break;
				}

				// Attack enhancements only go on weapons, and defence enhancements only on shields
				// or armor. An item that is neither, such as a trinket, keeps redrawing until it
				// gets some other effect.
				if (effect instanceof EqAttackEnhanceEffect && !(item instanceof Weapon)) {
					loop = true;
					continue;
				}
				if (effect instanceof EqDefenceEnhanceEffect && !(item instanceof Shield || item instanceof Armor)) {
					loop = true;
					continue;
				}
			}
			
			if (effect != null) {
				item.addEffect(effect);
			}
		}
	}

	/**
	 * Unlike addRandomEffectsToItem, this applies no item-type checks. It only optionally skips
	 * PassiveEffect instances and returns the first acceptable draw.
	 */
	public Effect getRandomEquipableEffect(boolean exceptPassive) {
		Effect newEffect = null;
		
		boolean loop = true;
		while (loop) {
			try {
				newEffect = addedableEffects.get(
						RandomUtil.randomIntBetween(0, addedableEffects.size() - 1)).newInstance();
				loop = false;
			} catch (Exception e) {
				ErrorLog.log(e);
				// The flag is still true here, so a failed instantiation just draws again.
				continue;
			}
			
			if (!exceptPassive) {
				break;
			}
			
			// With exceptPassive set, the loop repeats until a non-passive effect is drawn.
			if (newEffect instanceof PassiveEffect) {
				loop = true;
				continue;
			}
			
			break;
		}
		
		return newEffect;
	}
	
	/**
	 * Synchronized so that two concurrent reloads cannot interleave while they rebuild the shared
	 * collections. The pool holds 16 general effects, 9 enemy debuffs and 12 enhancements, so each
	 * class has a 1 in 37 chance per draw.
	 */
	public synchronized void initItemResource(GameSession session) {
		addedableEffects = new ArrayList<Class<? extends Effect>>();
		addedableEffects.add(EqHealEffect.class);
		addedableEffects.add(EqMagicPointChargeEffect.class);
		addedableEffects.add(EqTeleportEffect.class);
		addedableEffects.add(EqSpeedEffect.class);
		addedableEffects.add(EqOffensivePowerEffect.class);
		addedableEffects.add(EqProtectivePowerEffect.class);
		addedableEffects.add(EqRandomIdentifyEffect.class);
		addedableEffects.add(EqCurePoisonEffect.class);
		addedableEffects.add(EqBigSizeEffect.class);
		addedableEffects.add(EqExplosionEffect.class);
		addedableEffects.add(EqBerserkerFieldEffect.class);
		addedableEffects.add(EqUnderdogFieldEffect.class);
		addedableEffects.add(EqHasteFieldEffect.class);
		addedableEffects.add(EqDarkEffect.class);
		addedableEffects.add(EqRandomEffect.class);
		addedableEffects.add(EqPoisonEffect.class);
		
		addedableEffects.add(EqEnemyAttackDecreaseEffect1.class);
		addedableEffects.add(EqEnemyAttackDecreaseEffect2.class);
		addedableEffects.add(EqEnemyAttackDecreaseEffect3.class);
		addedableEffects.add(EqEnemyDefenceDecreaseEffect1.class);
		addedableEffects.add(EqEnemyDefenceDecreaseEffect2.class);
		addedableEffects.add(EqEnemyDefenceDecreaseEffect3.class);
		addedableEffects.add(EqEnemySpeedDecreaseEffect1.class);
		addedableEffects.add(EqEnemySpeedDecreaseEffect2.class);
		addedableEffects.add(EqEnemySpeedDecreaseEffect3.class);
		
		addedableEffects.add(EqAttackEnhanceEffect1.class);
		addedableEffects.add(EqAttackEnhanceEffect2.class);
		addedableEffects.add(EqAttackEnhanceEffect3.class);
		addedableEffects.add(EqAttackEnhanceEffect4.class);
		addedableEffects.add(EqAttackEnhanceEffect5.class);
		addedableEffects.add(EqAttackEnhanceEffect6.class);
		addedableEffects.add(EqDefenceEnhanceEffect1.class);
		addedableEffects.add(EqDefenceEnhanceEffect2.class);
		addedableEffects.add(EqDefenceEnhanceEffect3.class);
		addedableEffects.add(EqDefenceEnhanceEffect4.class);
		addedableEffects.add(EqDefenceEnhanceEffect5.class);
		addedableEffects.add(EqDefenceEnhanceEffect6.class);
		
		ResourceLoader loader = session.getOptions();
		// The map is replaced before the stream is opened, so after a failed load it is empty
		// rather than stale. newItem then returns null, and the random factories find no
		// candidates.
		items = new HashMap<String, Item>();
		
		XmlDocument document = null;
		try {
			document = new XmlDocument(loader.openStream("items"));
		} catch (Exception e) {
			ErrorLog.log(e);
			return;
		}

		try {
			// Maps each XML section tag to the item class built from that section's item children.
			List<Pair<String, Class<? extends Item>>> rootItems = new ArrayList<Pair<String,Class<? extends Item>>>();
			rootItems.add(new Pair<String, Class<? extends Item>>("scroll", Scroll.class));
			rootItems.add(new Pair<String, Class<? extends Item>>("potion", Potion.class));
			rootItems.add(new Pair<String, Class<? extends Item>>("shield", Shield.class));
			rootItems.add(new Pair<String, Class<? extends Item>>("armor", Armor.class));
			rootItems.add(new Pair<String, Class<? extends Item>>("sword", Sword.class));
			rootItems.add(new Pair<String, Class<? extends Item>>("axe", Axe.class));
			rootItems.add(new Pair<String, Class<? extends Item>>("whip", Whip.class));
			rootItems.add(new Pair<String, Class<? extends Item>>("trinket", Trinket.class));
			for (Pair<String, Class<? extends Item>> rootItem : rootItems) {
				// Only the first element with the section's tag is read. Sections without item
				// children are skipped.
				Element[] scrollElements =
						XmlDocument.getChildElements(
								document.getFirstElementByTag(rootItem.first), "item");
				if (Checks.isArrayEmpty(scrollElements)) {
					continue;
				}
				
				Element element;
				for (int index = 0; index < scrollElements.length; index++) {
					element = scrollElements[index];
					// This per-element try means a bad entry is logged and dropped while the rest
					// of the section still loads.
					try {
						String name = element.getAttribute("name");
						Item item = rootItem.second.newInstance();
						String typeStr = Item.TYPE_NORMAL;
						try {
							typeStr = element.getAttribute("type");
							// Any type other than event or named, including a missing attribute,
							// falls back to normal, which is the only type eligible for random
							// drops.
							if (!Checks.containsStringQuietly(typeStr, Item.TYPE_EVENT, Item.TYPE_NAMED)) {
								typeStr = Item.TYPE_NORMAL;
							}
						} catch (Exception e) {
							ErrorLog.log(e);
							typeStr = Item.TYPE_NORMAL;
						}
						item.setType(typeStr);
						
						int levelLimit = 0;
						String levelLimitStr = null;
						try {
							// DOM getAttribute returns an empty string rather than null for a
							// missing attribute. A missing levelLimit therefore reaches parseInt,
							// which throws, and the catch logs it and keeps 0. The same applies to
							// rarity, durability and solidity below.
							levelLimitStr = element.getAttribute("levelLimit");
							if (levelLimitStr != null) {
								levelLimit = Integer.parseInt(levelLimitStr);
							}
						} catch (Exception e) {
							ErrorLog.log(e);
						}
						item.setLevelLimit(levelLimit);
						
						int rarity = 1;
						String rarityStr = null;
						try {
							rarityStr = element.getAttribute("rarity");
							if (rarityStr != null) {
								rarity = Integer.parseInt(rarityStr);
							}
						} catch (Exception e) {
							ErrorLog.log(e);
						}
						item.setRarity(rarity);
						
						int durability = 1;
						String durabilityStr = null;
						try {
							durabilityStr = element.getAttribute("durability");
							if (durabilityStr != null) {
								durability = Integer.parseInt(durabilityStr);
							}
						} catch (Exception e) {
							ErrorLog.log(e);
						}
						item.setDurability(durability);
						
						float solidity = 0.01f;
						String solidityStr = null;
						try {
							solidityStr = element.getAttribute("solidity");
							if (solidityStr != null) {
								solidity = Float.parseFloat(solidityStr);
							}
						} catch (Exception e) {
							ErrorLog.log(e);
						}
						item.setSolidity(solidity);
						
						float attackAdj = 0f;
						String attackAdjStr = null;
						try {
							attackAdjStr = element.getAttribute("attackAdj");
							// Checking for text first means a missing adjustment quietly stays 0
							// instead of logging a parse error.
							if (Checks.hasText(attackAdjStr)) {
								attackAdj = Float.parseFloat(attackAdjStr);
							}
						} catch (Exception e) {
							ErrorLog.log(e);
						}
						item.setAttackAdj(attackAdj);
						
						float defenceAdj = 0f;
						String defenceAdjStr = null;
						try {
							defenceAdjStr = element.getAttribute("defenceAdj");
							if (Checks.hasText(defenceAdjStr)) {
								defenceAdj = Float.parseFloat(defenceAdjStr);
							}
						} catch (Exception e) {
							ErrorLog.log(e);
						}
						item.setDefenceAdj(defenceAdj);
						
						// The raw name is looked up in the message table for display, while the
						// map key below stays raw.
						item.setName(Message.instance().lookupMessage(name));
						// The unidentified name is the item's kind name, with a prefix when the
						// default locale is Korea.
						item.setFalseName(
								Locale.getDefault().equals(Locale.KOREA) ?
										"미개봉 " + item.getKindName() :
										item.getKindName());

						// "#embed#" stands for the engine package in effect class names
						String effectsStr = element.getAttribute("effects");
						if (Checks.hasText(effectsStr)) {
							// The pipe is escaped because split takes a regular expression. For
							// example, "#embed#.effect.A|#embed#.effect.B" yields two class names
							// under com.briroria.tears.engine.
							String[] classNames = effectsStr.
									replace("#embed#", "com.briroria.tears.engine").split("\\|");
							Effect effect;
							Class<? extends Effect> effectClazz;
							for (String className : classNames) {
								// An unknown class name or a failed instantiation throws out to
								// the per-element catch, so the whole item is dropped rather than
								// loaded without that effect.
								effectClazz = (Class<? extends Effect>) Class.forName(className);
								effect = effectClazz.newInstance();
								item.addEffect(effect);
							}
						}
						
						// A later entry with the same name, even in another section, replaces the
						// earlier template.
						items.put(name, item);
					} catch (Exception e) {
						ErrorLog.log(e);
						continue;
					}
				}
			}
		} catch (Exception e) {
			ErrorLog.log(e);
			return;
		}
	}
	
	/**
	 * Returns an independent copy with its own random blessing, or null for an unknown name. The
	 * shared template is never returned.
	 */
	public Item newItem(String itemName) {
		Item item = items.get(itemName);
		if (item != null) {
			item = copyCreateItem(item);
		}
		return item;
	}
	
	public Item newItemWithIdentify(String itemName) {
		Item item = newItem(itemName);
		if (item != null) {
			// Identification is applied to the copy only, so later copies of the same template
			// start unidentified.
			item.identify();
		}
		return item;
	}
}
