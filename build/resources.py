#!/usr/bin/env python3
"""Unpacks the AARs that Maven copied to target/aar (classes into target/classes, res into
target/aar-res/<name>), rewrites their aapt2-era resources so Debian's aapt1 reads them, and runs
aapt to build target/resources.ap_ and the R classes of the app and of every AAR package."""
import os, re, shutil, sqlite3, subprocess, sys, zipfile

target, gen = sys.argv[1], sys.argv[2]
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
APP_PACKAGES = ["com.norrofen.shufadaquan", "com.norrofen.shared_ui", "com.norrofen.shared_utils"]
aar_dir, res_root, classes = (os.path.join(target, d) for d in ("aar", "aar-res", "classes"))
os.makedirs(classes, exist_ok=True)
shutil.rmtree(res_root, ignore_errors=True)


def rewrite_values(text, macros):
    text = re.sub(r"<id name=", '<item type="id" name=', text).replace("</id>", "</item>")
    text = re.sub(r'(<attr name="android:[^"]*")\s+format="[^"]*"', r"\1", text)
    text = re.sub(r'<attr format="[^"]*"\s+(name="android:[^"]*")', r"<attr \1", text)
    text = re.sub(r'<attr name="android:lStar"\s*/>', "", text)
    text = re.sub(r'<dimen name="([^"]*)">([^<]*%)</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    return re.sub(r'<macro name="[^"]*">[^<]*</macro>', "", text)


def expand_macros(text, macros):
    return re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)


packages, res_dirs = [], []
for aar in sorted(os.listdir(aar_dir) if os.path.isdir(aar_dir) else []):
    if not aar.endswith(".aar"):
        continue
    name = aar[:-4]
    with zipfile.ZipFile(os.path.join(aar_dir, aar)) as z:
        names = z.namelist()
        if "classes.jar" in names:
            jar = os.path.join(target, "aar-classes", name + ".jar")
            os.makedirs(os.path.dirname(jar), exist_ok=True)
            with open(jar, "wb") as f:
                f.write(z.read("classes.jar"))
            with zipfile.ZipFile(jar) as cj:
                for n in cj.namelist():
                    if n.endswith(".class") and not n.startswith("META-INF/"):
                        cj.extract(n, classes)
        manifest = z.read("AndroidManifest.xml").decode("utf-8")
        packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
        res = [n for n in names if n.startswith("res/") and not n.endswith("/")]
        if not res:
            continue
        out = os.path.join(res_root, name)
        for n in res:
            folder = n.split("/")[1]
            m = re.search(r"-v(\d+)$", folder)
            if m and int(m.group(1)) > 29:
                continue
            z.extract(n, out)
        res_dirs.append(os.path.join(out, "res"))

macros = {}
for d in res_dirs:
    for dirpath, _, files in os.walk(d):
        for f in files:
            if f.endswith(".xml"):
                for m in re.finditer(r'<macro name="([^"]*)">([^<]*)</macro>', open(os.path.join(dirpath, f), encoding="utf-8").read()):
                    macros[m.group(1)] = m.group(2)
for d in res_dirs:
    for dirpath, _, files in os.walk(d):
        for f in files:
            if not f.endswith(".xml"):
                continue
            p = os.path.join(dirpath, f)
            text = open(p, encoding="utf-8").read()
            new = expand_macros(text, macros)
            folder = os.path.basename(dirpath)
            if folder.startswith("values"):
                new = rewrite_values(new, macros)
            elif folder.startswith("layout"):
                new = new.replace('"@id/', '"@+id/')
            if new != text:
                open(p, "w", encoding="utf-8").write(new)

# Each src/main/sql/<name>.sql becomes the asset database databases/<name>.db.
assets = os.path.join(target, "assets")
shutil.rmtree(assets, ignore_errors=True)
os.makedirs(os.path.join(assets, "databases"))
sql_dir = os.path.join(root, "src/main/sql")
for f in sorted(os.listdir(sql_dir) if os.path.isdir(sql_dir) else []):
    if f.endswith(".sql"):
        db = sqlite3.connect(os.path.join(assets, "databases", f[:-4] + ".db"))
        db.executescript(open(os.path.join(sql_dir, f), encoding="utf-8").read())
        db.commit()
        db.close()

shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
extra = sorted(set(packages + APP_PACKAGES) - {"com.norrofen.shufazidian"})
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
       "-M", os.path.join(root, "src/main/AndroidManifest.xml"),
       "-I", "/usr/share/android-framework-res/framework-res.apk",
       "-J", gen, "-F", os.path.join(target, "resources.ap_"),
       "-A", assets, "-S", os.path.join(root, "src/main/res")]
for d in res_dirs:
    cmd += ["-S", d]
cmd += ["--extra-packages", ":".join(extra)]
subprocess.run(cmd, check=True)

for dirpath, _, files in os.walk(gen):
    for f in files:
        if f == "R.java":
            p = os.path.join(dirpath, f)
            text = open(p, encoding="utf-8").read()
            m = re.search(r"public static (final )?int ColorStateListItem_lStar\s*=\s*(\d+);", text)
            if m and "ColorStateListItem_android_lStar" not in text:
                text = text.replace(m.group(0), m.group(0) + "\n        public static %sint ColorStateListItem_android_lStar = %s;" % (m.group(1) or "", m.group(2)))
                open(p, "w", encoding="utf-8").write(text)
