#!/usr/bin/python3
"""Makes the placeholder art, sounds and font under assets/ and res/ (one plain shape per image).

Sprite names and sizes are read from SpriteSheetConfig.java, so that file stays the only copy.
Needs Debian's python3-pil and sox (libsox-fmt-all). Run from anywhere: /usr/bin/python3 tools/make_assets.py
"""
import os, re, shutil, subprocess, tempfile
from PIL import Image, ImageDraw, ImageFont

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
FONT = '/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf'
SHEET = 'src/main/java/com/norvero/melverio/game/donkeyjump/SpriteSheetConfig.java'
P = lambda *a: os.path.join(ROOT, *a)

# sprite kind (file name without digits and extension) -> colour, ellipse?, word
KINDS = {
	'MJ': ((150, 90, 40), 0), 'run': ((175, 105, 50), 0), 'jump': ((125, 75, 30), 0),
	'daiji': ((200, 140, 90), 0), 'dead': ((110, 110, 110), 0), 'effect_mj': ((220, 60, 200), 1),
	'effect_qiqiu': ((255, 140, 180), 1), 'effect_super': ((255, 200, 0), 1),
	'UFO': ((60, 220, 160), 1), 'props_ufo': ((30, 160, 120), 1),
	'balloon': ((230, 40, 50), 1), 'qiqiu': ((200, 30, 80), 1), 'props_balloon': ((255, 70, 70), 1),
	'plan': ((150, 120, 255), 0), 'props_gliding': ((110, 80, 220), 0),
	'prop_spring': ((90, 120, 160), 0), 'props_michael': ((30, 30, 30), 0),
	'super': ((255, 100, 20), 0), 'props_super': ((220, 60, 0), 0),
	'prop_big': ((40, 170, 60), 0), 'prop_small': ((150, 230, 90), 0),
	'shootingstar': ((255, 255, 180), 1), 'boow': ((255, 255, 255), 1), 'cloud': ((245, 245, 255), 1),
	'stair_stable': ((250, 250, 250), 0), 'stair_stable_n_': ((180, 190, 230), 0),
	'stair_moveable': ((120, 200, 255), 0), 'stair_moveable_n_': ((70, 130, 200), 0),
	'stair_friable': ((230, 200, 150), 0), 'stair_friable_n': ((170, 150, 120), 0),
	'stair_friable_disappear': ((200, 160, 100), 0), 'stair_friable_disappear_n_': ((140, 110, 80), 0),
	'sun': ((255, 220, 40), 1), 'hill': ((80, 160, 80), 1), 'hill_near': ((50, 120, 50), 1),
	'floor': ((120, 90, 60), 0), 'point': ((255, 240, 120), 1), 'package': ((170, 110, 60), 0),
	'show': ((100, 100, 255), 0), 'shake': ((200, 0, 200), 0), 'achievement': ((40, 40, 90), 0),
	'highscore': ((250, 190, 60), 0, 'HIGH SCORE'), 'being_ready': ((255, 120, 0), 0, 'READY'),
	'being_go': ((0, 170, 0), 0, 'GO!'),
}
SKIES = {'background': ((70, 130, 230), (170, 220, 255)), 'background_night': ((10, 10, 50), (60, 40, 110))}


def font_fit(d, text, w, h):
	s = max(6, int(h * 0.8 / (text.count('\n') + 1)))
	while s > 6:
		f = ImageFont.truetype(FONT, s)
		b = d.multiline_textbbox((0, 0), text, font=f, align='center')
		if b[2] - b[0] <= w * 0.85 and b[3] - b[1] <= h * 0.8:
			break
		s -= 1
	return ImageFont.truetype(FONT, s)


def word(d, box, text, fill, stroke=None):
	x0, y0, x1, y1 = box
	f = font_fit(d, text, x1 - x0, y1 - y0)
	d.multiline_text(((x0 + x1) / 2, (y0 + y1) / 2), text, font=f, fill=fill, anchor='mm', align='center',
		stroke_width=1 if stroke else 0, stroke_fill=stroke)


def shape(d, box, col, ellipse):
	x0, y0, x1, y1 = box
	if ellipse or x1 - x0 < 4 or y1 - y0 < 4:
		(d.ellipse if ellipse else d.rectangle)((x0, y0, x1 - 1, y1 - 1), fill=col)
	else:
		d.rounded_rectangle((x0, y0, x1 - 1, y1 - 1), radius=min(x1 - x0, y1 - y0) // 4, fill=col)


def gradient(w, h, top, bottom):
	im = Image.new('RGBA', (w, h))
	d = ImageDraw.Draw(im)
	for y in range(h):
		t = y / max(1, h - 1)
		d.line((0, y, w, y), fill=tuple(int(a + (b - a) * t) for a, b in zip(top, bottom)))
	return im


def sprites():
	src = open(P(SHEET)).read()
	body = src[src.index('new TextureFrame[]'):]
	lists = body.split('new TextureFrame[]')[1:3]
	num = r'\s*(-?\d+)\s*'
	rx = re.compile(r'new TextureFrame\("([^"]+)",' + ','.join([num] * 6) + r'(?:,' + num + r')?\)')
	for folder, text in zip(('imgs_320_480', 'imgs_480_800'), lists):
		os.makedirs(P('assets', folder), exist_ok=True)
		files = {}
		for m in rx.finditer(text):
			l, t, r, b, tw, th = map(int, m.group(2, 3, 4, 5, 6, 7))
			files.setdefault(m.group(1), [(tw, th)]).append((l, t, r, b, int(m.group(8) or 0)))
		for name, (size, *regions) in files.items():
			kind = re.sub(r'\d*(\.png|\.jpg)+$', '', name)
			if kind in SKIES:
				im = gradient(*size, *SKIES[kind])
			else:
				im = Image.new('RGBA', size, (0, 0, 0, 0))
			d = ImageDraw.Draw(im)
			for l, t, r, b, seg in regions:
				if kind == 'number_ingame':
					for i in range(seg):
						cw = (r - l) / seg
						word(d, (l + i * cw, t, l + (i + 1) * cw, b), str(i), (255, 255, 255), (0, 0, 0))
				elif kind not in SKIES:
					col, ell, *txt = KINDS.get(kind, ((sum(map(ord, kind)) % 200, 80, 160), 0))
					shape(d, (l, t, r, b), col, ell)
					if txt:
						word(d, (l, t, r, b), txt[0], (255, 255, 255), (0, 0, 0))
			if name.endswith('.jpg'):
				im.convert('RGB').save(P('assets', folder, name), 'JPEG', quality=60)
			else:
				im.save(P('assets', folder, name), 'PNG', optimize=True)


def button(name, w, h, text, col, lit=False):
	im = Image.new('RGBA', (w, h), (0, 0, 0, 0))
	d = ImageDraw.Draw(im)
	if lit:
		col = tuple(int(c + (255 - c) * 0.6) for c in col)
	d.rounded_rectangle((1, 1, w - 2, h - 2), radius=min(w, h) // 5, fill=col, outline=(40, 30, 20), width=2)
	if text:
		word(d, (2, 2, w - 2, h - 2), text, (30, 20, 10) if lit else (255, 255, 255))
	im.save(P('res', 'drawable', name + '.png'), optimize=True)


def drawables():
	ORANGE, BLUE, GREEN, PURPLE, RED, GRAY = (230, 110, 20), (40, 90, 200), (30, 140, 50), (130, 60, 180), (200, 40, 40), (90, 90, 90)
	for n, w, h, t, c in (('cup', 79, 79, 'CUP', PURPLE), ('play', 166, 107, 'PLAY', GREEN),
			('score', 152, 110, 'SCORES', BLUE), ('more', 117, 110, 'MORE', ORANGE),
			('score2', 144, 117, 'SCORES', BLUE), ('retry2', 158, 117, 'RETRY', GREEN), ('more2', 131, 117, 'MORE', ORANGE)):
		button('btn_%s_normal' % n, w, h, t, c)
		button('btn_%s_highlight' % n, w, h, t, c, True)
	for n, w, h, t, c in (('btn_pause', 57, 54, 'PAUSE', GRAY), ('btn_resume_down', 51, 48, 'RESUME', GREEN),
			('btn_resume_exit', 51, 48, 'EXIT', RED), ('btn_share', 99, 99, 'SHARE', BLUE), ('btn_share_flip', 99, 99, 'SHARE', BLUE),
			('btn_sound_enabled', 52, 52, 'SOUND\nON', GREEN), ('btn_sound_disabled', 52, 52, 'SOUND\nOFF', GRAY),
			('mode_btn_bg', 120, 48, '', GRAY), ('mode_btn_bg_selected', 120, 48, '', ORANGE)):
		button(n, w, h, t, c)
	im = Image.new('RGBA', (327, 402), (0, 0, 0, 0))
	d = ImageDraw.Draw(im)
	d.rounded_rectangle((0, 0, 326, 401), radius=30, fill=(20, 20, 40, 220))
	word(d, (0, 60, 327, 160), 'PAUSED', (255, 255, 255))
	im.save(P('res', 'drawable', 'btn_resume.png'), optimize=True)
	im = gradient(480, 800, (90, 160, 240), (190, 230, 255)).convert('RGB')
	d = ImageDraw.Draw(im)
	d.ellipse((-120, 640, 600, 1000), fill=(80, 170, 80))
	word(d, (40, 150, 440, 330), 'JUMP!', (255, 255, 255), (60, 40, 20))
	im.save(P('res', 'drawable', 'cover.png'), optimize=True)
	im = Image.new('RGBA', (480, 800), (0, 0, 0, 120))
	d = ImageDraw.Draw(im)
	d.rounded_rectangle((10, 330, 470, 720), radius=30, fill=(40, 40, 80, 235), outline=(250, 190, 60), width=4)
	word(d, (60, 360, 420, 440), 'GAME OVER', (255, 255, 255))
	im.save(P('res', 'drawable', 'gameover.png'), optimize=True)
	for n, c in (('gold', (240, 190, 30)), ('silver', (190, 190, 200)), ('bronze', (180, 110, 50)),
			('default_achieved_icon', (40, 170, 60)), ('default_unachieved_icon', (150, 150, 150))):
		im = Image.new('RGBA', (48, 48), (0, 0, 0, 0))
		d = ImageDraw.Draw(im)
		d.ellipse((2, 2, 45, 45), fill=c, outline=(60, 60, 60), width=2)
		if n == 'default_achieved_icon':
			d.line((13, 25, 21, 33, 35, 15), fill=(255, 255, 255), width=5)
		im.save(P('res', 'drawable', n + '.png'), optimize=True)
	im = Image.new('RGBA', (72, 72), (0, 0, 0, 0))
	d = ImageDraw.Draw(im)
	d.rounded_rectangle((4, 4, 67, 67), radius=16, fill=(140, 100, 70))
	word(d, (4, 4, 67, 67), 'D', (255, 255, 255))
	im.save(P('assets', 'game_icon.png'), optimize=True)


def sounds():
	opt = ['-r', '8000', '-c', '1']
	tones = ('321', 440), ('balloon', 330), ('balloon_pick', 660), ('btn_click', 1200), ('die', 150), \
		('firecrackers', 90), ('gliding', 280), ('gliding_pick', 560), ('go', 880), ('jump', 520), ('mj', 370), \
		('mj_pick', 740), ('spring', 990), ('step_broken', 200), ('super', 250), ('super_pick', 500), \
		('ufo', 310), ('ufo_pick', 620)
	for i, (n, f) in enumerate(tones):
		dur = '%.2f' % (0.1 + (i % 5) * 0.1)
		kind = 'noise' if n in ('firecrackers', 'step_broken') else 'square' if n.endswith('_pick') else 'sine'
		subprocess.check_call(['sox', '-n'] + opt + [P('res', 'raw', 'ogg_%s.ogg' % n), 'synth', dur, kind, str(f),
			'vol', '0.5', 'fade', '0', dur, '0.05'])
	tmp = tempfile.mkdtemp()
	for out, notes, d in (('ogg_background.ogg', (262, 330, 392, 330, 349, 440, 392, 294), '0.4'),
			('ogg_gameover.ogg', (392, 330, 262, 196), '0.35')):
		parts = []
		for i, f in enumerate(notes):
			parts.append(os.path.join(tmp, '%d.wav' % i))
			subprocess.check_call(['sox', '-n'] + opt + [parts[-1], 'synth', d, 'triangle', str(f), 'vol', '0.4', 'fade', '0.02', d, '0.08'])
		subprocess.check_call(['sox'] + parts + [P('assets', out)])
	shutil.rmtree(tmp)


if __name__ == '__main__':
	sprites()
	drawables()
	sounds()
	shutil.copyfile(FONT, P('assets', 'comic.ttf'))
