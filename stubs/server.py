# Stand-in for the estate app's backend: the interface.php API, the two payment endpoints, images and H5/VR pages.
import base64, hashlib, hmac, html, json, os, random, ssl, sys, threading, time, urllib.parse
from email.parser import BytesParser
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
D = json.load(open(os.path.join(HERE, 'data.json'), encoding='utf-8'))
PNG = open(os.path.join(HERE, 'placeholder.png'), 'rb').read()
AVATARS = {}             # path -> uploaded image bytes
LOCK = threading.Lock()  # one request changes the state at a time
PAY_KEY = b'stub-merchant-key'
SEQ = [0]
ID_KEYS = {'users': 'id', 'userhouses': 'addressID', 'orders': 'id', 'carts': 'ID', 'addresses': 'id', 'family': 'id',
           'messages': 'id'}
LAST = {t: max([int(r[k]) for r in D[t]] + [0]) for t, k in ID_KEYS.items()}  # table -> last id handed out


class Fail(Exception):
    pass


def need(cond, msg):
    if not cond:
        raise Fail(msg)


def now(fmt='%Y-%m-%d %H:%M:%S'):
    return time.strftime(fmt)


def one(table, **kw):
    return next((r for r in D[table] if all(r.get(k) == v for k, v in kw.items())), None)


def every(table, **kw):
    return [r for r in D[table] if all(r.get(k) == v for k, v in kw.items())]


def next_id(table):
    # ids only grow, so a deleted row's id is never handed out again
    LAST[table] += 1
    return str(LAST[table])


def order_no(prefix):
    SEQ[0] += 1
    return prefix + now('%Y%m%d%H%M%S') + '%03d' % (SEQ[0] % 1000)


def money(x):
    return '%.2f' % float(x)


def user(p, key='UserID'):
    u = one('users', id=p.get(key, ''))
    need(u, '用户不存在，请重新登录')
    return u


def building(bid):
    b = one('buildings', id=bid)
    need(b, '楼盘不存在')
    return b


def material(mid):
    m = one('materials', id=mid)
    need(m, '主材不存在')
    return m


def item(type_, shopid):
    # a cart/order line points at a product (type 0) or a furniture package (type 1)
    if type_ == '1':
        k = one('packages', id=shopid)
        need(k, '套餐不存在')
        return {'name': k['dname'], 'pic': k['pic'], 'price': k['price']}
    g = one('products', id=shopid)
    need(g, '商品不存在')
    return {'name': g['name'], 'pic': g['pic'][0], 'price': g['price']}


def product_row(g):
    return {'id': g['id'], 'name': g['name'], 'price': g['price'], 'oldPrice': g['oldPrice'], 'pic': g['pic'][0],
            'heigthpic': g['heigthpic'], 'widthpic': g['widthpic']}


def fitorder(oid):
    f = one('fitorders', orderid=oid)
    need(f, '订单不存在')
    return f


# ---- index

def login(p):
    u = one('users', phone=p.get('LoginName', ''))
    need(u, '该手机号未注册')
    need(u['password'] == p.get('LoginPwd', ''), '密码错误')
    return {'id': u['id'], 'pic': u['pic']}, '登录成功'


def register(p):
    phone, pwd = p.get('LoginName', ''), p.get('LoginPwd', '')
    need(phone and pwd, '手机号和密码不能为空')
    need(not one('users', phone=phone), '该手机号已注册')
    building(p.get('bid', ''))
    u = {'id': next_id('users'), 'phone': phone, 'password': pwd, 'name': p.get('UserName') or phone,
         'pic': D['avatar'], 'bid': p['bid']}
    D['users'].append(u)
    for w in D['welcome']:
        D['messages'].append({'id': next_id('messages'), 'userid': u['id'], 'title': w['title'], 'cts': now(),
                              'content': w['content'], 'type': '0'})
    return {'id': u['id'], 'pic': u['pic']}, '注册成功'


def forgetpsw(p):
    u = one('users', phone=p.get('LoginName', ''))
    need(u, '该手机号未注册')
    need(p.get('NewPsw'), '新密码不能为空')
    u['password'] = p['NewPsw']
    return '', '密码重置成功'


def getbuildinglist(p):
    return [{'id': b['id'], 'name': b['name']} for b in D['buildings']]


def getbuildingshow(p):
    b = building(p.get('buildingid', ''))
    keys = ('name', 'remark', 'kaifashang', 'price', 'licence', 'wuye', 'address', 'phone', 'logopic', 'qjurl',
            'video', 'longitude', 'latitude', 'image')
    return {k: b[k] for k in keys}


def gethousetypelist(p):
    building(p.get('buildingid', ''))
    groups = {}
    for h in every('housetypes', buildingid=p['buildingid']):
        row = {k: h[k] for k in ('id', 'name', 'pic', 'direction', 'area', 'floor', 'huxing')}
        row['state'] = 1 if one('follows', userid=p.get('userid', ''), housetypeid=h['id']) else 0
        row['designs'] = [{'id': s['id']} for s in every('schemes', housetypeid=h['id'])]
        groups.setdefault(h['b_num'], []).append(row)
    return [{'b_num': k, 'list': v} for k, v in groups.items()]


def getVernum(p):
    return D['version']


# ---- buyhome

def collection(p):
    uid, ht = user(p, 'userid')['id'], p.get('housetypeid', '')
    need(one('housetypes', id=ht), '户型不存在')
    f = one('follows', userid=uid, housetypeid=ht)
    if p.get('state') == '1':
        if not f:
            D['follows'].append({'userid': uid, 'housetypeid': ht})
        return '', '收藏成功'
    if f:
        D['follows'].remove(f)
    return '', '取消收藏成功'


def getcaseshow(p):
    s = one('schemes', id=p.get('designschemeid', ''))
    need(s, '方案不存在')
    r = dict(s)
    r['product_list'] = [{'NAME': g['NAME'], 'list': [
        {'principalid': m['id'], 'typeid': m['typeid'], 'pic': m['pic'], 'name1': m['name'], 'size': m['size']}
        for m in map(material, g['list'])]} for g in s['product_list']]
    return r


def subOrderZhucai(p):
    u = user(p, 'userid')
    s = one('schemes', id=p.get('contrivanceid', ''))
    need(s, '方案不存在')
    ht = one('housetypes', id=s['housetypeid'])
    spot = {k: p.get(k, '') for k in ('build', 'unit', 'floor', 'num')}
    h = one('houses', housetypeid=ht['id'], **spot)
    need(h, '门牌号不存在')
    need(h['htnum'] == p.get('htnum', ''), '业主专属卡号错误')
    need(not one('userhouses', housetypeid=ht['id'], **spot), '该门牌号已被绑定')
    b = building(ht['buildingid'])
    aid, oid = next_id('userhouses'), order_no('ZX')
    address = '%s%s%s%s%s室' % (b['name'], spot['build'], spot['unit'], spot['floor'], spot['num'])
    D['userhouses'].append(dict(spot, addressID=aid, userid=u['id'], buildingid=b['id'], housetypeid=ht['id'],
                                orderid=oid, address=address))
    # a new fit-out order is unpaid; sprice is the balance left once the down payment (sfprice) is in
    D['fitorders'].append({'orderid': oid, 'addressID': aid, 'userid': u['id'], 'contrivanceid': s['id'],
                           'usertype': '1', 'price': s['price'], 'wprice': s['price'],
                           'sprice': money(float(s['price']) - float(s['sfprice'])), 'cts': now(), 'replace': [],
                           # it starts with the site handover (dated today) and the standard drawings
                           'progress': [dict(e, times1=now('%Y-%m-%d')) for e in D['newfitorder']['progress']],
                           'drawings': {k: list(v) for k, v in D['newfitorder']['drawings'].items()}})
    return aid, '绑定成功'


def getModelDisplay(p):
    building(p.get('buildingid', ''))
    return {'build_floor_list': D['modelrooms'].get(p['buildingid'], [])}


def getshangpinlistTwo(p):
    return {'banner': [{'img': i} for i in D['banners']],
            'shoplist': [dict(c, shopinfo=[{'pic': g['pic'][0]} for g in every('products', TypeID=c['TypeID'])])
                         for c in D['categories']]}


def getshangpinlistType(p):
    return [product_row(g) for g in every('products', TypeID=p.get('TypeID', ''))]


def getSearch(p):
    word = p.get('search', '').lower()
    need(word, '请输入搜索内容')
    return [product_row(g) for g in D['products'] if word in g['name'].lower()]


def getshopinfoshow(p):
    g = one('products', id=p.get('shopid', ''))
    need(g, '商品不存在')
    keys = ('id', 'name', 'price', 'unit', 'pic', 'brand', 'type', 'size', 'style', 'material', 'remark')
    return {k: g[k] for k in keys}


def addcar(p):
    u, t, sid = user(p), p.get('type', '0'), p.get('ShopID', '')
    item(t, sid)
    n = int(p.get('num') or 0)
    need(n >= 1, '数量不正确')
    line = one('carts', userid=u['id'], shopid=sid, type=t)
    if line:
        line['num'] = str(int(line['num']) + n)
    else:
        D['carts'].append({'ID': next_id('carts'), 'userid': u['id'], 'shopid': sid, 'type': t, 'num': str(n)})
    return '', '添加成功'


# ---- server

def getIconList(p):
    b = building(p.get('buildingid', ''))
    return {'bgpic': b['bgpic'], 'iconlist': b['iconlist']}


def getHouseTypeListFamilyPackage(p):
    t = p.get('TypeID', '')
    groups = {}
    for h in every('housetypes', buildingid=p.get('BuildingID', '')):
        if one('packages', TypeID=t, HouseTypeID=h['id']):
            row = {k: h[k] for k in ('id', 'name', 'pic', 'direction', 'area', 'floor')}
            groups.setdefault(h['b_num'], []).append(dict(row, TypeID=t))
    return [{'b_num': k, 'list': v} for k, v in groups.items()]


def gettypeiconlist(p):
    return [{'id': k['id'], 'name': k['dname'], 'pic': k['pic'], 'price': k['price']}
            for k in every('packages', TypeID=p.get('TypeID', ''), HouseTypeID=p.get('HouseTypeID', ''))]


def getsplist(p):
    k = one('packages', id=p.get('furnitureid', ''))
    need(k, '套餐不存在')
    return {'id': k['id'], 'pic': k['pic'], 'dname': k['dname'], 'price': k['price'],
            'shoplist': [{'id': m['id'], 'name': m['name'], 'pic': m['pic']} for m in map(material, k['items'])]}


def getspshow(p):
    m = material(p.get('zhucaiID', ''))
    return {k: m[k] for k in ('name', 'unit', 'brand', 'type', 'size', 'style', 'material', 'remark', 'pic')}


def bindhousenum(p):
    ht = p.get('housetypeid', '')
    need(one('housetypes', id=ht), '户型不存在')
    all_ = every('houses', housetypeid=ht)
    free = [h for h in all_
            if not one('userhouses', housetypeid=ht, build=h['build'], unit=h['unit'], floor=h['floor'], num=h['num'])]
    # values in inventory order, each kept while some house with it is still free
    pick = lambda k: [{'name': v} for v in dict.fromkeys(h[k] for h in all_) if any(h[k] == v for h in free)]
    return {'build': pick('build'), 'unit': pick('unit'), 'floor': pick('floor'), 'num': pick('num')}


# back office (no app screen): the developer releases one more house of a house type, with its owner card number
def addhouse(p):
    spot = {k: p.get(k, '') for k in ('housetypeid', 'build', 'unit', 'floor', 'num', 'htnum')}
    need(all(spot.values()), '请填写完整的门牌号信息')
    need(one('housetypes', id=spot['housetypeid']), '户型不存在')
    need(not one('houses', **{k: spot[k] for k in ('housetypeid', 'build', 'unit', 'floor', 'num')}), '门牌号已存在')
    D['houses'].append(spot)
    return '', '添加成功'


def my_houses(p, ukey, bkey):
    u, bid = user(p, ukey), p.get(bkey, '')
    return [h for h in every('userhouses', userid=u['id']) if not bid or h['buildingid'] == bid]


def getusernum(p):
    return [{'addressID': h['addressID'], 'address': h['address']} for h in my_houses(p, 'UserID', 'BuildingID')]


def new_order(u, bid, address, lines):
    need(address, '请选择收货地址')
    o = {'id': next_id('orders'), 'orderid': order_no('SO'), 'userid': u['id'], 'name': u['name'], 'buildingid': bid,
         'address': address, 'cts': now(), 'orderstate': '1', 'lines': lines}
    D['orders'].append(o)
    return o


def suborder(p):
    u, t = user(p, 'userid'), p.get('type', '0')
    it = item(t, p.get('shopid', ''))
    o = new_order(u, p.get('buildingid', ''), p.get('address', ''),
                  [{'type': t, 'shopid': p['shopid'], 'num': '1', 'price': it['price']}])
    return o['orderid'], '下单成功'


def getConstructionProgress(p):
    return fitorder(p.get('orderid', ''))['progress']


def getPopular(p):
    return [{'name': w} for w in D['hotwords']]


# ---- setting


def getUserInfoCenter(p):
    u = user(p)
    houses = my_houses(p, 'UserID', 'buildingid')
    return {'pic': u['pic'], 'name': u['name'],
            'msgNum': str(len(every('messages', userid=u['id'], type='0'))),
            'carNum': str(len(every('carts', userid=u['id']))),
            'menList': [{k: h[k] for k in ('addressID', 'address', 'orderid')} for h in houses],
            'familyList': [{'name': f['name'], 'pic': f['pic']} for f in every('family', userid=u['id'])][:4]}


def uheadimg(p):
    u = user(p)
    img = p.get('image')
    need(isinstance(img, bytes) and img, '请选择图片')
    path = '/upload/avatar/%s_%d.jpg' % (u['id'], int(time.time() * 1000))
    AVATARS[path] = img
    u['pic'] = 'http://admin.app.example' + path
    return {'pic': u['pic']}, '上传成功'


def getExaminerList(p):
    return [{'id': h['addressID'], 'address': h['address']} for h in my_houses(p, 'UserID', 'buildingid')]


def getExaminerinfo(p):
    aid = p.get('addressID', '')
    need(one('userhouses', addressID=aid), '门牌号不存在')
    rated, items = every('ratings', addressID=aid), []
    for i in D['inspection']:
        r = [{'appraise': x['appraise'], 'appraisecontent': x['appraisecontent']} for x in rated
             if x['spaceid'] == i['spaceid'] and x['inspectedid'] == i['inspectedid']]
        items.append(dict(i, comments=r))
    avg = int(round(sum(int(x['appraise']) for x in rated) / len(rated))) if rated else 0
    return {'avgAppraise': avg, 'java': items}


def addExaminerInfo(p):
    u, aid = user(p), p.get('addressID', '')
    need(one('userhouses', addressID=aid, userid=u['id']), '门牌号不存在')
    cols = [p.get(k, '').split('|') for k in ('appraise', 'appraisecontent', 'spaceid', 'inspectedid')]
    need(len(set(map(len, cols))) == 1, '评价数据不完整')
    known = {(i['spaceid'], i['inspectedid']) for i in D['inspection']}
    need(set(zip(cols[2], cols[3])) == known, '请全部评价后提交')
    need(all(a in ('1', '2', '3', '4', '5') for a in cols[0]), '评价数据不正确')
    D['ratings'] = [r for r in D['ratings'] if r['addressID'] != aid]
    for a, c, s, i in zip(*cols):
        D['ratings'].append({'addressID': aid, 'userid': u['id'], 'appraise': a, 'appraisecontent': c, 'spaceid': s,
                             'inspectedid': i, 'cts': now()})
    return '', '评价成功'


def getZhuDerShow(p):
    h = one('userhouses', addressID=p.get('addressID', ''))
    need(h, '门牌号不存在')
    f = fitorder(h['orderid'])
    s = one('schemes', id=f['contrivanceid'])
    return [{'pic': s['images'][0]['photo'], 'name': s['name'], 'address': h['address'], 'usertype': f['usertype'],
             'price': f['price'], 'wprice': f['wprice'], 'sprice': f['sprice'], 'contrivanceid': s['id'],
             'orderid': f['orderid'], 'replace': f['replace']}]


def subshenqing(p):
    u, f = user(p), fitorder(p.get('OrderID', ''))
    need(f['userid'] == u['id'], '订单不存在')
    old, new = material(p.get('OldID', '')), material(p.get('NewID', ''))
    s = one('schemes', id=f['contrivanceid'])
    need(any(old['id'] in g['list'] for g in s['product_list']), '该方案不包含此主材')
    need(new['id'] in old['alts'], '该主材不可替换')
    f['replace'].append({'OldID': old['id'], 'NewID': new['id'], 'cts': now()})
    return '', '申请已提交'


def getMaterialOther(p):
    m = material(p.get('zhucaiID', ''))
    s = one('schemes', id=p.get('CaseID', ''))
    need(s, '方案不存在')
    need(any(m['id'] in g['list'] for g in s['product_list']), '该方案不包含此主材')
    return [{'id': a['id'], 'pic': a['pic'], 'name': a['name'], 'remark': a['remark']}
            for a in map(material, m['alts']) if a['typeid'] == (p.get('typeId') or m['typeid'])]


def getDrawing(p):
    return fitorder(p.get('orderid', ''))['drawings']


def getElectrical(p):
    return D['manuals']


def getAftermarket(p):
    return D['aftersales']


def order_row(o):
    shop = [dict(item(l['type'], l['shopid']), type=l['type'], shopid=l['shopid'], price=l['price'], num=l['num'])
            for l in o['lines']]
    return {'id': o['id'], 'orderid': o['orderid'], 'userid': o['userid'], 'name': o['name'], 'cts': o['cts'],
            'orderstate': o['orderstate'], 'amount': str(sum(int(l['num']) for l in o['lines'])),
            'price': money(sum(float(l['price']) * int(l['num']) for l in o['lines'])), 'shopInfo': shop,
            'address': o['address']}


def getserverorderlist(p):
    u, st = user(p), p.get('orderState', '10')
    return [order_row(o) for o in reversed(every('orders', userid=u['id'])) if st == '10' or o['orderstate'] == st]


def delServiceOrder(p):
    o = one('orders', id=p.get('homeOrderId', ''), orderid=p.get('orderid', ''), userid=p.get('UserID', ''))
    need(o, '订单不存在')
    need(o['orderstate'] == '1', '只能删除待付款订单')
    D['orders'].remove(o)
    return '', '删除成功'


def suoHou(p):
    o = one('orders', id=p.get('OrderID', ''))
    need(o, '订单不存在')
    need(o['orderstate'] == '3', '订单不是待收货状态')
    o['orderstate'] = '4'
    return '', '确认收货成功'


def sendReturns(p):
    o = one('orders', id=p.get('server_order_id', ''), userid=p.get('UserID', ''))
    need(o, '订单不存在')
    need(o['orderstate'] == '4', '订单完成后才能退货')
    need(not one('returns', orderid=o['orderid']), '已提交过退货申请')
    D['returns'].append({'orderid': o['orderid'], 'userid': o['userid'], 'cts': now()})
    return '', '退货申请已提交，请联系客服'


# back office (no app screen): the shop ships an order; here payments always end unpaid, so an unpaid one too
def shiporder(p):
    o = one('orders', orderid=p.get('orderid', ''))
    need(o, '订单不存在')
    need(o['orderstate'] in ('1', '2'), '订单已发货')
    o['orderstate'] = '3'
    return '', '已发货'


def getusercarlist(p):
    u = user(p)
    out = []
    for c in every('carts', userid=u['id']):
        it = item(c['type'], c['shopid'])
        out.append({'ID': c['ID'], 'num': c['num'], 'unitprice': it['price'], 'type': c['type'], 'shopid': c['shopid'],
                    'shopInfo': it})
    return out


def userCarDel(p):
    c = one('carts', ID=p.get('CarID', ''))
    need(c, '购物车商品不存在')
    D['carts'].remove(c)
    return '', '删除成功'


def carSubToPay(p):
    u = user(p)
    ids, nums = p.get('CarID', '').split(';'), p.get('num', '').split(';')
    need(p.get('CarID') and len(ids) == len(nums), '请选择商品')
    lines = [one('carts', ID=i, userid=u['id']) for i in ids]
    need(all(lines), '购物车商品不存在')
    need(all(n.isdigit() and int(n) > 0 for n in nums), '数量不正确')
    if p.get('addressID'):
        h = one('userhouses', addressID=p['addressID'], userid=u['id'])
        need(h, '门牌号不存在')
        address = h['address']
    else:
        address = p.get('address', '')
    o = new_order(u, p.get('houseid', ''), address,
                  [{'type': c['type'], 'shopid': c['shopid'], 'num': n, 'price': item(c['type'], c['shopid'])['price']}
                   for c, n in zip(lines, nums)])
    for c in lines:
        D['carts'].remove(c)
    return o['orderid'], '下单成功'


def getfamilylist(p):
    return [{k: f[k] for k in ('id', 'pic', 'name', 'phone', 'relation')}
            for f in every('family', userid=user(p)['id'])]


def getfamilydel(p):
    f = one('family', id=p.get('LUserID', ''), userid=p.get('UserID', ''))
    need(f, '成员不存在')
    D['family'].remove(f)
    return '', '删除成功'


def getfamilyaddtwo(p):
    u = user(p)
    need(p.get('Name') and p.get('Tel') and p.get('Relation'), '请填写完整的成员信息')
    need(not one('family', userid=u['id'], phone=p['Tel']), '该成员已添加')
    D['family'].append({'id': next_id('family'), 'userid': u['id'], 'name': p['Name'], 'phone': p['Tel'],
                        'relation': p['Relation'], 'pic': D['avatar']})
    return '', '添加成功'


def updateuserpsw(p):
    u = user(p)
    need(u['password'] == p.get('OldPsw', ''), '原密码错误')
    need(p.get('NewPsw'), '新密码不能为空')
    u['password'] = p['NewPsw']
    return '', '密码修改成功'


def updateusertel(p):
    u, tel = user(p), p.get('Tel', '')
    need(u['password'] == p.get('Psw', ''), '密码错误')
    need(tel, '请输入新手机号')
    other = one('users', phone=tel)
    need(not other or other is u, '该手机号已被使用')
    u['phone'] = tel
    return '', '手机号修改成功'


def yijianfankui(p):
    u = user(p)
    need(p.get('Content'), '请输入反馈内容')
    D['feedback'].append({'userid': u['id'], 'content': p['Content'], 'cts': now()})
    return '', '感谢您的反馈'


# back office (no app screen): the feedback a user has sent
def getfeedback(p):
    u = user(p)
    return [f for f in D['feedback'] if f['userid'] == u['id']]


ADDR = ('receiver', 'phone', 'area', 'address')


def getAddress(p):
    return every('addresses', userid=user(p)['id'])


def addAddress(p):
    u = user(p)
    need(all(p.get(k) for k in ADDR), '请填写完整的地址信息')
    first = not every('addresses', userid=u['id'])
    D['addresses'].append(dict({k: p[k] for k in ADDR}, id=next_id('addresses'), userid=u['id'],
                               isDefault='1' if first else '2'))
    return '', '添加成功'


def updateAddress(p):
    a = one('addresses', id=p.get('addressId', ''), userid=p.get('UserID', ''))
    need(a, '地址不存在')
    need(all(p.get(k) for k in ADDR), '请填写完整的地址信息')
    a.update({k: p[k] for k in ADDR})
    return '', '修改成功'


def delAddress(p):
    a = one('addresses', id=p.get('addressId', ''))
    need(a, '地址不存在')
    D['addresses'].remove(a)
    rest = every('addresses', userid=a['userid'])
    if a['isDefault'] == '1' and rest:
        rest[0]['isDefault'] = '1'
    return '', '删除成功'


def setDefAddress(p):
    a = one('addresses', id=p.get('addressId', ''), userid=p.get('UserID', ''))
    need(a, '地址不存在')
    for r in every('addresses', userid=a['userid']):
        r['isDefault'] = '1' if r is a else '2'
    return '', '设置成功'


def getmsglist(p):
    return [{k: m[k] for k in ('id', 'title', 'cts', 'content', 'type')}
            for m in reversed(every('messages', userid=user(p)['id']))]


def getmsgshow(p):
    m = one('messages', id=p.get('MsgID', ''))
    need(m, '消息不存在')
    m['type'] = '1'
    return {'type': 1}


def getactivitylist(p):
    return [{k: e[k] for k in ('id', 'pic', 'name')} for e in every('events', buildingid=p.get('BuildingID', ''))]


def getactivityshow(p):
    e = one('events', id=p.get('ActivityID', ''))
    need(e, '活动不存在')
    return {k: e[k] for k in ('pic', 'name', 'content', 'timestart', 'timeend', 'pictext')}


def aboutYiJia(p):
    return D['about']


# ---- payments (WeChat, Alipay): the amount always comes from the stored order

def payable(sid, uid):
    o = one('orders', orderid=sid)
    if o:
        need(o['userid'] == uid, '订单不存在')
        need(o['orderstate'] == '1', '该订单无需支付')
        return order_row(o)['price'], '家居商品订单'
    f = one('fitorders', orderid=sid)
    need(f and f['userid'] == uid, '订单不存在')
    need(f['usertype'] in ('1', '8'), '该订单无需支付')
    # as the fit-out screen shows it: the price while unpaid, the balance (sprice) once the down payment is in
    if f['usertype'] == '1':
        return money(f['price']), '精装订单'
    return money(f['sprice']), '精装订单尾款'


def wxpay(p):
    amount, subject = payable(p.get('Sid', ''), p.get('UserID', ''))
    r = {'appid': 'YOUR_WX_APP_ID', 'partnerid': 'stubpartner', 'noncestr': '%032x' % random.getrandbits(128),
         'package': 'Sign=WXPay', 'timestamp': str(int(time.time())),
         'prepayid': 'wx' + hashlib.md5((p['Sid'] + amount + str(time.time())).encode()).hexdigest()[:28]}
    text = '&'.join('%s=%s' % kv for kv in sorted(r.items())) + '&key=' + PAY_KEY.decode()
    r['sign'] = hashlib.md5(text.encode()).hexdigest().upper()
    del r['appid']
    return r, '下单成功'


def alipay(p):
    sid, uid, a1 = p.get('Sid', ''), p.get('UserID', ''), p.get('aparam1', '')
    need(len(sid) >= 14 and len(uid) >= 14 and len(a1) >= 10, '参数错误')
    check = hashlib.md5((a1[6:10] + sid[4:14] + uid[4:14]).encode()).hexdigest()
    need(p.get('param2', '').lower() == check, '签名校验失败')
    amount, subject = payable(sid, uid)
    biz = json.dumps({'out_trade_no': sid, 'total_amount': amount, 'subject': subject, 'timeout_express': '30m',
                      'product_code': 'QUICK_MSECURITY_PAY'}, ensure_ascii=False, separators=(',', ':'))
    args = {'app_id': '2016000000000000', 'biz_content': biz, 'charset': 'utf-8', 'format': 'json',
            'method': 'alipay.trade.app.pay', 'notify_url': 'http://admin.community.example/Alipay_site/notify',
            'sign_type': 'HMAC-SHA256', 'timestamp': now(), 'version': '1.0'}
    text = '&'.join('%s=%s' % kv for kv in sorted(args.items()))
    args['sign'] = base64.b64encode(hmac.new(PAY_KEY, text.encode(), hashlib.sha256).digest()).decode()
    return {'send': urllib.parse.urlencode(args)}, '下单成功'


# the one dispatch table: (controller lower-cased, action) -> handler; the payments are keyed by their path
ROUTES = {
    'index': 'login getbuildinglist register forgetpsw getbuildingshow gethousetypelist getVernum',
    'buyhome': 'collection getcaseshow subOrderZhucai getModelDisplay getshangpinlistTwo getshangpinlistType getSearch '
               'getshopinfoshow addcar',
    'server': 'getIconList getHouseTypeListFamilyPackage gettypeiconlist getsplist getspshow bindhousenum getusernum '
              'suborder getConstructionProgress getPopular',
    'setting': 'getUserInfoCenter uheadimg getExaminerList getExaminerinfo addExaminerInfo getZhuDerShow subshenqing '
               'getMaterialOther getDrawing getElectrical getAftermarket getserverorderlist delServiceOrder suoHou '
               'sendReturns getusercarlist userCarDel carSubToPay getfamilylist getfamilydel getfamilyaddtwo '
               'updateuserpsw updateusertel yijianfankui getAddress addAddress updateAddress delAddress setDefAddress '
               'getmsglist getmsgshow getactivitylist getactivityshow aboutYiJia',
    'admin': 'shiporder getfeedback addhouse',
}
ACTIONS = {(c, a): globals()[a] for c, names in ROUTES.items() for a in names.split()}
ACTIONS.update({('pay', '/Wxpay_site/WxPay'): wxpay, ('pay', '/Alipay_site/getorderid'): alipay})
IMAGE_EXT = ('.png', '.jpg', '.jpeg', '.gif', '.webp', '.bmp')


class Handler(BaseHTTPRequestHandler):
    def log_message(self, *args):
        pass

    def reply(self, body, ctype, code=200):
        self.send_response(code)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def params(self, url):
        p = {k: v[-1] for k, v in urllib.parse.parse_qs(url.query, keep_blank_values=True).items()}
        body = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        ctype = self.headers.get('Content-Type', '')
        if ctype.startswith('multipart/form-data'):
            msg = BytesParser().parsebytes(b'Content-Type: ' + ctype.encode() + b'\r\n\r\n' + body)
            for part in msg.get_payload():
                data = part.get_payload(decode=True) or b''
                p[part.get_param('name', header='content-disposition')] = \
                    data if part.get_filename() else data.decode('utf-8')
        elif body:
            p.update({k: v[-1] for k, v in urllib.parse.parse_qs(body.decode('utf-8'), keep_blank_values=True).items()})
        return p

    def api(self, key, p):
        fn = ACTIONS.get(key)
        try:
            need(fn, '接口不存在')
            with LOCK:
                r = fn(p)
            res, msg = r if isinstance(r, tuple) else (r, '成功')
            out = {'Code': 0, 'Msg': msg, 'Response': res}
        except Fail as e:
            # Register reads the whole reply into RegisterBean before its Code check, so Response stays an object there
            out = {'Code': 1, 'Msg': str(e), 'Response': {} if key == ('index', 'register') else ''}
        except ValueError:
            out = {'Code': 1, 'Msg': '参数错误', 'Response': ''}
        self.reply(json.dumps(out, ensure_ascii=False).encode('utf-8'), 'application/json; charset=utf-8')

    def handle_any(self):
        url = urllib.parse.urlsplit(self.path)
        path = url.path
        if path == '/interface/interface.php':
            p = self.params(url)
            return self.api((p.get('c', '').lower(), p.get('a', '')), p)
        if path in ('/Wxpay_site/WxPay', '/Alipay_site/getorderid'):
            return self.api(('pay', path), self.params(url))
        if path in AVATARS:
            return self.reply(AVATARS[path], 'image/jpeg')
        if path.lower().endswith(IMAGE_EXT) or path.startswith(('/img/', '/upload/', '/images/')):
            return self.reply(PNG, 'image/png')
        page = '<html><head><meta charset="utf-8"><title>%s</title></head><body><h1>%s</h1></body></html>' % (
            html.escape(path), html.escape(self.path))
        self.reply(page.encode('utf-8'), 'text/html; charset=utf-8')

    do_GET = do_POST = handle_any


def serve(port, tls=False):
    httpd = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    if tls:
        ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        ctx.load_cert_chain(os.path.join(HERE, 'backend.example.crt'), os.path.join(HERE, 'backend.example.key'))
        httpd.socket = ctx.wrap_socket(httpd.socket, server_side=True, do_handshake_on_connect=False)
    threading.Thread(target=httpd.serve_forever, daemon=True).start()


if __name__ == '__main__':
    args = sys.argv[1:]
    http_port = int(args[args.index('--http') + 1]) if '--http' in args else 80
    https_port = int(args[args.index('--https') + 1]) if '--https' in args else 443
    serve(http_port)
    serve(https_port, tls=True)
    print('stub backend on http :%d and https :%d' % (http_port, https_port), flush=True)
    try:
        threading.Event().wait()
    except KeyboardInterrupt:
        pass
