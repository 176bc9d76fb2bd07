// Stands in for the app's backend (WuFanSrv), which can't be had: the records the stand-in server keeps.
package wufansrv;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/** The seed file's shape (stubs/wufansrv/seed.json) and the records made by the calls. */
class Data {

	List<School> schools;
	List<Shop> shops;
	List<Discount> discounts;
	List<CodeDef> couponCodes;
	List<User> users;
	List<Ad> ads;
	Version version;

	static class Version {
		int versionCode;
		String versionName, description;
	}

	static class School {
		int schId;
		String schName;
		double latitude, longitude;
		List<Dorm> dorms;
		Breakfast breakfast;
	}

	static class Dorm {
		int dorId, status; // status 0 未开通, 1 营业中, 2 休息中
		String dorName, notice;
	}

	static class Breakfast {
		String shopName, shopTel;
		double deliveryPrice; // per day
		int deliveryType; // 1 delivery only, 2 pickup only, 3 both
		List<String> takeTimes;
		List<Dish> dishes;
		List<Day> days;
	}

	static class Day {
		int dayOffset;
		List<Integer> dishIds;
		transient Map<Integer, Integer> surplus = new HashMap<Integer, Integer>();
	}

	static class Shop {
		int shopId, schId, deliveryType;
		String shopName, shopTel, shopAddress;
		double sendPrice, deliveryPrice;
		List<Integer> dorIds;
		List<String> lunchTimes, dinnerTimes;
		List<Dish> dishes;
	}

	static class Dish {
		int dishId, mealType, salesCount, isHot, isRecommend, isSpecial, surplus; // mealType 2 lunch, 3 dinner, 0 both
		String dishName, description, onSale;
		double price;
		List<String> images;
	}

	static class Discount {
		int discountId, shopId, schId; // a shop's discount, or (shopId 0) a school's breakfast discount
		double threshold, reducePrice;
		String content;
	}

	static class CodeDef {
		String code, content;
		double reducePrice;
		int validDays;
	}

	static class User {
		int userId, integral;
		String telephone, password, payPassword, nickName, avatar;
		double balance;
		List<Coupon> coupons = new ArrayList<Coupon>();
		List<Address> addresses = new ArrayList<Address>();
	}

	static class Coupon {
		int id, status, validDays; // status 0 used, 2 usable (1 expired is derived from endTime)
		double reducePrice;
		String content, endTime;
	}

	static class Address {
		int id, userId, dorId;
		String name, sex, tel, school, dormNo, flag;
	}

	static class Ad {
		int type, schId;
		String image, title;
	}

	/** A verification code "sent" by SMS. */
	static class Sms {
		String code;
		int type;
		long sentAt;
		boolean used;
	}

	static class Order {
		String orderId, tradeNo, type, shopName, shopTel, shopAddress, dorName, name, tel, address, remark, takeTime, createTime, code = "";
		int userId, shopId, schId, status, deliveryType, couponId, discountId, courierId, count;
		double deliveryPrice, couponReduce, discountReduce, amount;
		long takeAt;
		boolean paidByBalance;
		List<Item> items = new ArrayList<Item>();
		List<Map<String, String>> log = new ArrayList<Map<String, String>>();
	}

	/** One ordered dish; breakfast items also carry their day (date "MM-dd", week) and take time. */
	static class Item {
		int dishId, count, isSpecial;
		String dishName, imageUrl, date, week, takeTime;
		double price;
	}

	// ---- the dish order JSON the app sends (DishOrderInfo, BreakfastOrderInfo) ----

	static class DishOrderIn {
		int userId, shopId, deliveryType, couponId, discountId;
		List<Map<String, String>> dishList;
		double amount, deliveryPrice;
		String takeTime, name, tel, address, remark;
	}

	static class BreakfastOrderIn {
		int userId, schoolId, deliveryType, couponId, discountId;
		List<DayIn> breakfastList;
		double amount, deliveryPrice;
		String tel, name, address;
	}

	static class DayIn {
		String date, week, takeTime;
		List<DishIn> dishList;
	}

	static class DishIn {
		int dishId, count;
	}

	// ---- helpers ----

	static String md5(String plain) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(plain.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A 64x64 PNG of one colour. */
	static byte[] png(int rgb) {
		try {
			int w = 64, h = 64;
			byte[] raw = new byte[h * (1 + w * 3)];
			for (int y = 0, i = 0; y < h; y++) {
				raw[i++] = 0;
				for (int x = 0; x < w; x++) {
					raw[i++] = (byte) (rgb >> 16);
					raw[i++] = (byte) (rgb >> 8);
					raw[i++] = (byte) rgb;
				}
			}
			Deflater deflater = new Deflater();
			deflater.setInput(raw);
			deflater.finish();
			ByteArrayOutputStream z = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			while (!deflater.finished()) {
				z.write(buf, 0, deflater.deflate(buf));
			}
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(ihdr);
			d.writeInt(w);
			d.writeInt(h);
			d.write(new byte[] { 8, 2, 0, 0, 0 }); // 8 bit RGB
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			chunk(out, "IHDR", ihdr.toByteArray());
			chunk(out, "IDAT", z.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		d.writeInt(data.length);
		byte[] t = type.getBytes("US-ASCII");
		d.write(t);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}
}
