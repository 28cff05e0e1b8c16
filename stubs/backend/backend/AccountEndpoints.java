/*
 * Stands in for the app's backend server: the account endpoints (code, register, login, password,
 * profile, QR card), computed from the stored users.
 */
package backend;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

class AccountEndpoints {

	/** The profile fields that USER_CENTER sends (Account / AppUser); never the password. */
	static final String[] PROFILE = { "user_id", "user_no", "user_type", "identification_id", "user_name", "user_sex",
			"user_golf_age", "user_age", "user_area", "user_sign", "image_path", "user_rank", "ranking",
			"deleted_flag", "create_time", "user_mobile" };

	/** What LOGIN sends besides the profile (each one must be there). */
	static final String[] LOGIN = { "user_login_name", "user_password" };

	private static final SecureRandom RANDOM = new SecureRandom();

	static void register(BackendServer s) {
		// USER_CENTER: a user's profile, by GET (user centre) or POST (a golfer's profile).
		s.handle("app/appUser/info.do", req -> {
			JsonObject user = s.user(req.param("userId"));
			if (user == null) {
				return BackendServer.fail("用户不存在");
			}
			return BackendServer.ok(profile(user));
		});

		// GET_VERIFY_CODE: a fresh six-digit code for the mobile, kept in sms_codes and sent back
		// (the app checks the typed code itself; REG and the type 2 reset send it to be checked here).
		s.handle("appUserLogin/sendValidCode.do", req -> {
			String mobile = req.param("user_mobile");
			if (mobile == null) {
				return BackendServer.fail("请填写手机号码");
			}
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			s.delete("sms_codes", "user_mobile", mobile);
			s.table("sms_codes").add(BackendServer.rec("user_mobile", mobile, "validCode", code, "create_time",
					BackendServer.now()));
			JsonObject data = new JsonObject();
			data.addProperty("validCode", code);
			return BackendServer.ok("验证码已发送", data);
		});

		// REG: a new user with its own user_id and public identification_id; a known mobile or a code not
		// sent to this mobile is refused.
		s.handle("appUserLogin/registration.do", req -> {
			String mobile = req.param("user_mobile");
			String pwd = req.param("user_password");
			if (mobile == null || pwd == null) {
				return BackendServer.fail("手机号和密码不能为空");
			}
			if (s.find("users", "user_mobile", mobile) != null) {
				return BackendServer.fail("该手机号已注册");
			}
			if (!codeSent(s, mobile, req.param("validCode"))) {
				return BackendServer.fail("验证码不正确");
			}
			long ident = 100000;
			for (com.google.gson.JsonElement e : s.table("users")) {
				ident = Math.max(ident, BackendServer.asLong(e.getAsJsonObject(), "identification_id"));
			}
			JsonObject user = s.insert("users", "user_id", BackendServer.rec("identification_id",
					String.valueOf(ident + 1), "user_mobile", mobile, "user_login_name", mobile, "user_password",
					pwd.toLowerCase(), "user_name", "", "user_type", "0", "user_sex", "0", "user_age", "",
					"user_golf_age", "", "user_area", "", "user_sign", "", "image_path", "", "user_rank", "",
					"ranking", "", "integral", "0", "deleted_flag", "0", "create_time", BackendServer.now()));
			user.addProperty("user_no", BackendServer.str(user, "user_id"));
			return BackendServer.ok("注册成功", JsonNull.INSTANCE);
		});

		// LOGIN: mobile and MD5 password against the stored ones; keeps the login position.
		s.handle("appUserLogin/login.do", req -> {
			JsonObject user = s.find("users", "user_mobile", String.valueOf(req.param("user_mobile")));
			String pwd = req.param("user_password");
			if (user == null || pwd == null || !pwd.equalsIgnoreCase(BackendServer.str(user, "user_password"))) {
				return BackendServer.fail("用户名或密码错误");
			}
			if (req.param("latitude") != null && req.param("longitude") != null) {
				user.addProperty("latitude", req.param("latitude"));
				user.addProperty("longitude", req.param("longitude"));
			}
			JsonObject data = profile(user);
			for (String k : LOGIN) {
				data.addProperty(k, BackendServer.str(user, k));
			}
			data.addProperty("userName", BackendServer.str(user, "user_name"));
			return BackendServer.ok("登录成功", data);
		});

		// CHANGE_PWD: type 1 needs the old password; type 2 (reset after the SMS code) needs the code sent to
		// the mobile, then sets it by mobile.
		s.handle("appUserLogin/updatePwd.do", req -> {
			JsonObject user = s.find("users", "user_mobile", String.valueOf(req.param("user_mobile")));
			String pwd = req.param("new_user_pwd");
			if (user == null) {
				return BackendServer.fail("该手机号未注册");
			}
			if (pwd == null) {
				return BackendServer.fail("新密码不能为空");
			}
			if ("1".equals(req.param("type"))
					&& !String.valueOf(req.param("user_password")).equalsIgnoreCase(BackendServer.str(user, "user_password"))) {
				return BackendServer.fail("原密码不正确");
			}
			if ("2".equals(req.param("type")) && !codeSent(s, BackendServer.str(user, "user_mobile"), req.param("validCode"))) {
				return BackendServer.fail("验证码不正确");
			}
			user.addProperty("user_password", pwd.toLowerCase());
			return BackendServer.ok("密码修改成功", new JsonObject());
		});

		// USER_MODIFY (multipart): the profile fields sent, and the avatar stored and served by URL.
		s.handle("app/appUser/modify.do", req -> {
			JsonObject user = s.user(req.param("user_id"));
			if (user == null) {
				return BackendServer.fail("用户不存在");
			}
			for (String k : new String[] { "user_name", "user_rank", "user_sex", "user_golf_age", "user_age",
					"user_area", "user_sign" }) {
				if (req.params.containsKey(k)) {
					user.addProperty(k, req.params.get(k));
				}
			}
			BackendServer.Upload image = req.files.get("image");
			if (image != null && image.bytes.length > 0) {
				user.addProperty("image_path", s.storeUpload(image));
			}
			return BackendServer.ok(new JsonObject());
		});

		// GET_MY_QR_CODE: a QR image (zxing) whose payload is the user's id, served by URL (a string).
		s.handle("app/appUser/createQRCode.do", req -> {
			JsonObject user = s.user(req.param("userId"));
			if (user == null) {
				return BackendServer.fail("用户不存在");
			}
			String id = BackendServer.str(user, "user_id");
			BitMatrix m = new QRCodeWriter().encode(id, BarcodeFormat.QR_CODE, 300, 300);
			return BackendServer.ok(new JsonPrimitive(s.storeUpload(new BackendServer.Upload("qr_" + id + ".png", png(m)))));
		});
	}

	/** Whether code is the last SMS code sent to mobile. */
	static boolean codeSent(BackendServer s, String mobile, String code) {
		JsonObject sent = s.find("sms_codes", "user_mobile", mobile);
		return sent != null && BackendServer.str(sent, "validCode").equals(code);
	}

	static JsonObject profile(JsonObject user) {
		JsonObject p = new JsonObject();
		for (String k : PROFILE) {
			p.addProperty(k, BackendServer.str(user, k));
		}
		return p;
	}

	/** The matrix as a black-on-white greyscale PNG. */
	static byte[] png(BitMatrix m) throws IOException {
		int w = m.getWidth(), h = m.getHeight();
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
			for (int y = 0; y < h; y++) {
				z.write(0); // no filter
				for (int x = 0; x < w; x++) {
					z.write(m.get(x, y) ? 0 : 255);
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(ihdr);
		d.writeInt(w);
		d.writeInt(h);
		d.write(new byte[] { 8, 0, 0, 0, 0 }); // 8-bit greyscale
		chunk(out, "IHDR", ihdr.toByteArray());
		chunk(out, "IDAT", raw.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		d.writeInt(body.length);
		d.write(t);
		d.write(body);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(body);
		d.writeInt((int) crc.getValue());
	}
}
